/*
 * Declares an empty Serializable type that holds no fields or behavior.
 */
package com.ralsalix.android.app.data.model;

import java.io.Serializable;

public class Genre implements Serializable {
}
