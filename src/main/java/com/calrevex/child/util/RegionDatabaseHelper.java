/*
 * Gives access to a bundled SQLite database of provinces (table sheng), cities (shi) and districts
 * (qu). Each row links to its parent through a father column holding the parent's id. One
 * process-wide instance keeps the database path. Every query first makes sure the file has been
 * copied from the app assets and stamped with version 2; it then opens a fresh handle, reads rows
 * into Bean or City objects and closes the handle. The methods that open the database are
 * synchronized on the instance, so the copy and each query run one at a time. Each list query
 * returns null instead of an empty list when nothing matches or an error occurs.
 */
package com.calrevex.child.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.calrevex.child.bean.Bean;
import com.calrevex.child.bean.City;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class RegionDatabaseHelper
{

    /**
     * Static state shared through the single instance. Each later getInstance call replaces the
     * context, while the directory and path are set only once, from the first context.
     */
    private static Context context;
    private static RegionDatabaseHelper instance;
    private static String databaseDir;
    private static String databasePath;

    private RegionDatabaseHelper(Context context)
    {
        super();
        RegionDatabaseHelper.context = context;
        databaseDir = context.getFilesDir().getPath();
        databasePath = databaseDir + "Database.db";
    }

    /**
     * Synchronized so that two first callers cannot create two instances. Later calls only swap
     * the stored context, which is used to read the assets.
     */
    public static synchronized RegionDatabaseHelper getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new RegionDatabaseHelper(context);
        } else
        {
            setContext(context);
        }
        return instance;
    }

    private void closeQuietly(Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    private static void setContext(Context context)
    {
        RegionDatabaseHelper.context = context;
    }

    /**
     * Copies the bundled region database from the assets unless a copy with version 2 already exists.
     */
    private synchronized void copyDatabaseIfNeeded(Context context)
    {
        SQLiteDatabase database = null;
        InputStream in = null;
        FileOutputStream out = null;
        try
        {
            File databaseDir = new File(RegionDatabaseHelper.databaseDir);
            if (!databaseDir.exists())
            {
                databaseDir.mkdir();
            }
            File databaseFile = new File(databasePath);
            if (databaseFile.exists())
            {
                database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
                // A file already stamped with version 2 is kept as it is. Any other version,
                // including the 0 of a fresh database, is overwritten from the assets.
                if (database.getVersion() == 2)
                {
                    database.close();
                    return;
                }
                database.close();
                database = null;
            }
            in = context.getAssets().open("Database.db");
            out = new FileOutputStream(databasePath);
            byte[] buffer = new byte[1024];
            int len = -1;
            // Copies in chunks of up to 1 KB until read reports no more bytes.
            while ((len = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, len);
            }
            // The handle from the version check is closed before the copy, so a fresh handle
            // stamps the version after the bytes are replaced.
            if (database == null)
            {
                database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            }
            database.setVersion(2);
            database.close();
        } catch (Exception e)
        {
            // Any failure is only logged. The caller then goes on to open whatever file is at the
            // path, and openOrCreateDatabase creates an empty one if none exists.
            Log.i("数据库", e.getMessage());
        } finally
        {
            closeQuietly(out);
            closeQuietly(in);
        }

    }

    /**
     * Each call runs the copy check and returns a new handle that the caller must close; the query
     * methods below do this in their finally blocks.
     */
    public synchronized SQLiteDatabase openDatabase()
    {
        copyDatabaseIfNeeded(context);
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
        return database;
    }

    public synchronized ArrayList<Bean> queryCities(String provinceId)
    {
        SQLiteDatabase database = null;
        ArrayList<Bean> result = null;
        try
        {
            database = openDatabase();
            // The province id is bound as a parameter, so it is compared with father as a plain
            // value rather than spliced into the SQL.
            Cursor cursor = database.rawQuery("select * from shi where father = ?", new String[]
                    {provinceId});
            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                int count = cursor.getCount();
                result = new ArrayList<Bean>();
                // moveToFirst places the cursor at 0, and each moveToNext advances it by one.
                // After the last row the position equals count and the loop ends; for example, 3
                // rows are read at positions 0, 1 and 2.
                while (cursor.getPosition() != count)
                {
                    Bean bean = new Bean();
                    bean.id = cursor.getString(cursor.getColumnIndex("id"));
                    bean.text = cursor.getString(cursor.getColumnIndex("name"));
                    result.add(bean);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e)
        {
            LogUtil.logException(e);
        } finally
        {
            if (database != null)
            {
                database.close();
            }
        }
        return result;
    }

    public synchronized ArrayList<Bean> queryProvinces()
    {
        ArrayList<Bean> result = null;
        SQLiteDatabase database = null;
        try
        {
            database = openDatabase();
            // Reads every row of sheng in whatever order SQLite returns them, since the query has
            // no ORDER BY.
            Cursor cursor = database.rawQuery("select * from sheng", null);
            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                int count = cursor.getCount();
                result = new ArrayList<Bean>();
                while (cursor.getPosition() != count)
                {
                    Bean bean = new Bean();
                    bean.id = cursor.getString(cursor.getColumnIndex("id"));
                    bean.text = cursor.getString(cursor.getColumnIndex("name"));
                    result.add(bean);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e)
        {
            LogUtil.logException(e);
        } finally
        {
            if (database != null)
            {
                database.close();
            }
        }
        return result;
    }

    public synchronized ArrayList<Bean> queryDistricts(String cityId)
    {
        ArrayList<Bean> result = null;
        SQLiteDatabase database = null;
        try
        {
            database = openDatabase();
            // Same shape as queryCities, one level down: it reads the districts whose father is
            // the given city id.
            Cursor cursor = database.rawQuery("select * from qu where father = ?", new String[]
                    {cityId});
            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                int count = cursor.getCount();
                result = new ArrayList<Bean>();
                while (cursor.getPosition() != count)
                {
                    Bean bean = new Bean();
                    bean.id = cursor.getString(cursor.getColumnIndex("id"));
                    bean.text = cursor.getString(cursor.getColumnIndex("name"));
                    result.add(bean);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e)
        {
            LogUtil.logException(e);
        } finally
        {
            if (database != null)
            {
                database.close();
            }
        }
        return result;
    }

    public synchronized ArrayList<City> searchRegions(String key)
    {
        ArrayList<City> result = null;
        SQLiteDatabase database = null;
        try
        {
            database = openDatabase();
            // Every branch requires the same two father links, so each row is one full
            // province-city-district chain in which at least one of the three names contains the
            // key. A match on a province name returns one row for every district below it.
            String sql = "SELECT sheng.name 'shengName',sheng.id 'shengId',shi.name "
                    + "'shiName',shi.id 'shiId',qu.name 'quName',qu.id 'quId' FROM "
                    + "sheng,shi,qu WHERE (sheng.name LIKE ? AND shi.father = sheng.id AND "
                    + "qu.father = shi.id) OR (shi.name LIKE ? AND sheng.id = shi.father AND "
                    + "qu.father = shi.id) OR (qu.name LIKE ? AND qu.father = shi.id AND "
                    + "shi.father = sheng.id) ;";
            // The key is wrapped in % for a substring match, so any % or _ inside the key also
            // acts as a wildcard. A null key becomes the text "%null%".
            Cursor cursor = database.rawQuery(sql, new String[]
                    {"%" + key + "%", "%" + key + "%", "%" + key + "%"});
            if (cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                int count = cursor.getCount();
                result = new ArrayList<City>();
                while (cursor.getPosition() != count)
                {
                    City city = new City();
                    city.quId = cursor.getString(cursor.getColumnIndex("quId"));
                    city.quName = cursor.getString(cursor.getColumnIndex("quName"));
                    city.shengId = cursor.getString(cursor.getColumnIndex("shengId"));
                    city.shengName = cursor.getString(cursor.getColumnIndex("shengName"));
                    city.shiId = cursor.getString(cursor.getColumnIndex("shiId"));
                    city.shiName = cursor.getString(cursor.getColumnIndex("shiName"));
                    cursor.moveToNext();
                    result.add(city);
                }
            }
            database.close();
            cursor.close();
        } catch (Exception e)
        {
            LogUtil.logException(e);
        } finally
        {
            if (database != null)
            {
                database.close();
            }
        }
        return result;
    }

    /**
     * Alternative names for the query methods above.
     */
    public ArrayList<City> loadCities(String key)
    {
        return searchRegions(key);
    }

    public ArrayList<Bean> getProvinces(Context context)
    {
        return queryProvinces();
    }

    public ArrayList<Bean> getCities(String provinceId)
    {
        return queryCities(provinceId);
    }

    /**
     * Looks a province up by its name; null when none matches or the query fails.
     */
    public Bean findProvinceByName(String name)
    {
        return queryByName("sheng", name);
    }

    public Bean getProvince(String name)
    {
        return findProvinceByName(name);
    }

    /**
     * Looks a city up by its name; null when none matches or the query fails.
     */
    public Bean findCityByName(String name)
    {
        return queryByName("shi", name);
    }

    public Bean getCity(String name)
    {
        return findCityByName(name);
    }

    /**
     * Called only with "sheng" or "shi". The table name is concatenated into the SQL, while the
     * name itself is bound as a parameter. Only the first matching row is read, so a duplicate
     * name yields whichever row SQLite returns first.
     */
    private synchronized Bean queryByName(String table, String name)
    {
        SQLiteDatabase database = null;
        Bean bean = null;
        try
        {
            database = openDatabase();
            Cursor cursor = database.rawQuery("select * from " + table + " where name = ?", new String[]
                    {name});
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    bean = new Bean();
                    bean.id = cursor.getString(cursor.getColumnIndex("id"));
                    bean.text = cursor.getString(cursor.getColumnIndex("name"));
                }
                cursor.close();
            }
        } catch (Exception e)
        {
            LogUtil.logException(e);
        } finally
        {
            if (database != null)
            {
                database.close();
            }
        }
        return bean;
    }
}
