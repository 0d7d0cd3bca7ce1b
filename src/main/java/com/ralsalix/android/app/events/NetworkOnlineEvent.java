/*
 * Carries no data, so receivers learn what happened from its type alone.
 */
package com.ralsalix.android.app.events;

public class NetworkOnlineEvent {

}
