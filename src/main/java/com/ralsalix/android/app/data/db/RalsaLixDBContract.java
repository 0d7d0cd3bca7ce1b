/*
 * Holds the table names, column names and SQL strings for the local SQLite database. There are
 * three tables: issue, page and history. RalsaLixDBSQLiteHelper runs the CREATE_TABLE strings.
 * Each nested class implements BaseColumns and inherits _ID, which serves as each table's
 * autoincrement row key. Pages point to issues by the issue's own id string, and
 * SELECT_PAGES_WITH_ISSUE joins the two tables on that string.
 */
package com.ralsalix.android.app.data.db;

import android.provider.BaseColumns;

/**
 * RalsaLix to SQLite Database Contract
 */
public final class RalsaLixDBContract {

    // To prevent someone from accidentally instantiating the contract class,
    // make the constructor private.
    private RalsaLixDBContract() {}

    /* Inner class that defines the table contents */
    public static class Issue implements BaseColumns {
        /**
         * The issue table stores one issue's metadata per row. The string id from issueId is
         * separate from the local _id key.
         */
        public static final String TABLE_NAME = "issue";
        public static final String COLUMN_ISSUE_ID = "issueId";
        public static final String COLUMN_ISSUE_NAME = "issueName";
        public static final String COLUMN_ISSUE_DESCRIPTION = "issueDescription";
        public static final String COLUMN_ISSUE_NUMBER = "issueNumber";
        public static final String COLUMN_PAGE_COUNT = "pageCount";
        public static final String COLUMN_TITLE_ID = "titleId";
        public static final String COLUMN_PUBLISHER_ID = "publisherId";
        public static final String COLUMN_AGE_LEVEL = "ageLevel";
        /**
         * SQLite has no boolean type, so this flag is declared as an INTEGER column.
         */
        public static final String COLUMN_IS_FREE = "isFree";

        /**
         * IF NOT EXISTS makes this statement a no-op when the table is already there.
         */
        public static final String CREATE_TABLE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COLUMN_ISSUE_ID + " TEXT, " +
                COLUMN_ISSUE_NAME + " TEXT, " +
                COLUMN_ISSUE_DESCRIPTION + " TEXT, " +
                COLUMN_ISSUE_NUMBER + " TEXT, " +
                COLUMN_PAGE_COUNT + " INTEGER, " +
                COLUMN_TITLE_ID + " TEXT, " +
                COLUMN_PUBLISHER_ID + " TEXT, " +
                COLUMN_AGE_LEVEL + " INTEGER, " +
                COLUMN_IS_FREE + " INTEGER " +
                ")";
    }

    /* Inner class that defines the table contents */
    public static class Page implements BaseColumns {
        /**
         * The page table stores one page's image metadata per row, tied to an issue through
         * fkIssueId.
         */
        public static final String TABLE_NAME = "page";
        public static final String COLUMN_PAGE_ID = "pageId";
        public static final String COLUMN_PAGE_NUMBER = "pageNumber";
        public static final String COLUMN_IMAGE_TYPE = "imageType";
        public static final String COLUMN_IMAGE_WIDTH = "imageWidth";
        public static final String COLUMN_IMAGE_HEIGHT = "imageHeight";
        public static final String COLUMN_IS_DOUBLE_PAGE = "isDoublePage";
        /**
         * This column holds the issue's own id, issue.issueId, not the local row key issue._id.
         */
        public static final String COLUMN_FK_ISSUE_ID = "fkIssueId";

        /**
         * Declares fkIssueId as TEXT so that it can hold issue id strings.
         */
        public static final String CREATE_TABLE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COLUMN_PAGE_ID + " TEXT, " +
                COLUMN_PAGE_NUMBER + " INTEGER, " +
                COLUMN_IMAGE_TYPE + " TEXT, " +
                COLUMN_IMAGE_WIDTH + " INTEGER, " +
                COLUMN_IMAGE_HEIGHT + " INTEGER, " +
                COLUMN_IS_DOUBLE_PAGE + " INTEGER, " +
                COLUMN_FK_ISSUE_ID + " TEXT, " +
                "FOREIGN KEY(" + COLUMN_FK_ISSUE_ID + ") REFERENCES " +
                Issue.TABLE_NAME + "(" + _ID + ") " +
                ")";

        /**
         * Returns the columns of both tables for pages whose issue's issueId matches the bound
         * argument under LIKE. An argument with no % or _ wildcard matches an equal id, ignoring
         * ASCII case. Because of SELECT *, columns such as _id appear once for each table.
         */
        public static final String SELECT_PAGES_WITH_ISSUE = "SELECT * FROM page " +
                "page INNER JOIN " +
                "issue " +
                "issue ON page.fkIssueId = issue.issueId " +
                "WHERE issue.issueId like ? ";

    }

    /* Inner class that defines the table contents */
    public static class History implements BaseColumns {
        /**
         * The history table stores a current page number per issue id string.
         */
        public static final String TABLE_NAME = "history";
        public static final String COLUMN_ISSUE_ID = "issueId";
        public static final String COLUMN_CURRENT_PAGE = "currentPage";

        /**
         * Nothing in this schema makes issueId unique, so one issue id can appear in several rows.
         */
        public static final String CREATE_TABLE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COLUMN_ISSUE_ID + " TEXT, " +
                COLUMN_CURRENT_PAGE + " INTEGER " +
                ")";

}
}
