/*
 * Holds the ids for one test tile: a test item id plus image and text resource ids. All three are
 * set in the constructor and can be changed through setters.
 */
package com.qualador.aihuishoulibrary.model;

public class AppTestItem {

    private int mSortOrder;
    private int mTestItemId;
    private int mImageResId;
    private int mTextResId;

    /**
     * The three ids are stored as given, with no check on their values.
     */
    public AppTestItem(int aTestItemId, int aImageResId, int aTextResId) {
        mTestItemId = aTestItemId;
        mImageResId = aImageResId;
        mTextResId = aTextResId;
    }

    public int getImageResId() {
        return mImageResId;
    }

    public int getTestItemId() {
        return mTestItemId;
    }

    public int getTextResId() {
        return mTextResId;
    }

    public void setImageResId(int aImageResId) {
        mImageResId = aImageResId;
    }

    public void setTestItemId(int aTestItemId) {
        mTestItemId = aTestItemId;
    }

    public void setTextResId(int aResId) {
        mTextResId = aResId;
    }

}
