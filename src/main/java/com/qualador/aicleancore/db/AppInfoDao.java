/*
 * Wraps an ORMLite Dao for InstalledAppDetailBean rows, which are keyed by package name, and
 * obtains it once from the DatabaseHelper singleton. Every method catches SQLException, prints it
 * and carries on, so callers see a failure only as a null result or an unchanged table.
 */
package com.qualador.aicleancore.db;

import com.j256.ormlite.dao.Dao;

import android.content.Context;

import java.sql.SQLException;
import java.util.List;

public class AppInfoDao {
    private Context context;
    private Dao<InstalledAppDetailBean, String> dao;

    public AppInfoDao(Context cxt) {
        context = cxt;
        try {
            // If this lookup throws, the exception is only printed and dao stays null.
            dao = DatabaseHelper.getInstance(context).getDao(InstalledAppDetailBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts a new row, or updates the row whose package name matches; insert, by contrast, only
     * creates.
     */
    public void createOrUpdate(InstalledAppDetailBean data) {
        try {
            dao.createOrUpdate(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(InstalledAppDetailBean data) {
        try {
            dao.delete(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insert(InstalledAppDetailBean data) {
        try {
            dao.create(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when no row has this package name and when the query fails.
     */
    public InstalledAppDetailBean queryById(String pkg) {
        InstalledAppDetailBean detail = null;
        try {
            detail = dao.queryForId(pkg);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Returns null, not an empty list, when the query fails.
     */
    public List<InstalledAppDetailBean> selectAll() {
        List<InstalledAppDetailBean> result = null;
        try {
            result = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void update(InstalledAppDetailBean data) {
        try {
            dao.update(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
