/*
 * Keeps download tasks in the VdownLoadFilm table of the inherited SQLite database: it inserts a
 * row per task, updates its progress and state, deletes rows singly or in a batch, and reads tasks
 * back as VDownLoadItem objects. Each public method first checks that the inherited database is
 * open and returns its default result when it is not. Otherwise it runs its one statement or query
 * and closes that connection in finally before returning. Row readers rely on a fixed column
 * order: 0 id, 1 downloadId, 2 fid, 3 mid, 4 sid, 5 mtype, 6 fileName, 7 playUrl, 8 downType, 9
 * totalSize, 10 currentSize, 11 realSpeed, 12 averSpeed.
 */
package com.mirono.epg.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;

import com.gntv.tv.common.utils.LogUtil;
import com.mirono.epg.download.DownloadResourceManager;
import com.mirono.epg.download.VDownLoadItem;
import com.mirono.epg.download.VDownLoadItem.DownType;

import java.util.ArrayList;
import java.util.List;

public class VDFactoryManager extends VDBFactory {
    /**
     * Result codes written to VDownLoadItem.searchCode: selectDownLoding uses all four (1 found, 2
     * database not open, 3 no matching row, 4 query threw), while selectWaiting uses only
     * search_exception.
     */
    public static final int search_succeed = 1;
    public static final int notopen_database = 2;
    public static final int searchdata_zero = 3;

    public static final int search_exception = 4;
    /**
     * Shared by every instance; the no-argument constructor passes it to the base constructor, so
     * it has to be assigned before that constructor runs.
     */
    static Context context;

    /**
     * Passes the static context and the download path reported by DownloadResourceManager to the
     * base constructor.
     */
    public VDFactoryManager() {
        super(context, DownloadResourceManager.getInstance().getDownLoadPath());
    }

    public VDFactoryManager(Context context, String dbpath) {
        super(context, dbpath);
    }

    /**
     * 只关闭主库方法
     */
    private void close(SQLiteDatabase mDB) {
        // Checking both null and isOpen lets the catch and finally blocks each call this on the
        // same connection without closing an already closed database.
        if (mDB != null && mDB.isOpen()) {
            mDB.close();
        }
    }

    /**
     * Stores one new task and returns the row id that insert reports; SQLiteDatabase.insert itself
     * gives -1 when the row cannot be written. The result stays 0 when the database is not open or
     * the insert throws. id and downloadId are not set here, and createTime is stamped with the
     * current time in milliseconds, which selectPageItems sorts by.
     */
    public long insertDownFilm(VDownLoadItem vDownLoadFilm) {
        long tempid = 0;
        if (database != null && database.isOpen()) {
            try {
                ContentValues cv = new ContentValues();
                cv.put("fid", vDownLoadFilm.fid);
                cv.put("mid", vDownLoadFilm.mid);
                cv.put("sid", vDownLoadFilm.sid);
                cv.put("mtype", vDownLoadFilm.mtype);
                cv.put("fileName", vDownLoadFilm.fileName);
                cv.put("playUrl", vDownLoadFilm.playUrl);
                // The state is stored as its string form so DownType.valueOf can turn column 8
                // back into a constant in the select methods.
                cv.put("downType", vDownLoadFilm.downType + "");
                cv.put("totalSize", vDownLoadFilm.totalSize);
                cv.put("currentSize", vDownLoadFilm.currentSize);
                cv.put("realSpeed", vDownLoadFilm.realSpeed);
                cv.put("averSpeed", vDownLoadFilm.averSpeed);
                cv.put("createTime", System.currentTimeMillis());
                tempid = database.insert("VdownLoadFilm", null, cv);
            } catch (Exception e) {
                this.close(database);
                e.printStackTrace();
                LogUtil.d("VDFactoryManager -------------------> insertDownFilm Exception");
            } finally {
                this.close(database);
            }
        }
        return tempid;
    }

    /**
     * Returns the task with the given fid, or null when none matches or reading fails. All
     * matching rows are copied into one object, so with several matches the last row the cursor
     * yields wins.
     */
    public VDownLoadItem selectDownFilmByFid(String fid) {
        VDownLoadItem selectResult = null;
        if (database != null && database.isOpen()) {
            try {
                String whereClause = "fid=?";
                String[] whereArgs = {fid};
                Cursor cursor = database.query("VdownLoadFilm", null,
                        whereClause, whereArgs, null, null, null);
                if (cursor.getCount() == 0) {
                    cursor.close();
                    return null;
                }
                selectResult = new VDownLoadItem();
                while (cursor.moveToNext()) {
                    selectResult.id = cursor.getInt(0);
                    selectResult.downloadId = cursor.getString(1);
                    selectResult.fid = cursor.getString(2);
                    selectResult.mid = cursor.getString(3);
                    selectResult.sid = cursor.getString(4);
                    selectResult.mtype = cursor.getString(5);
                    selectResult.fileName = cursor.getString(6);
                    selectResult.playUrl = cursor.getString(7);
                    // valueOf throws when the stored text is not a DownType constant name; the
                    // catch then sets the result to null.
                    selectResult.downType = DownType.valueOf(cursor
                            .getString(8));
                    selectResult.totalSize = cursor.getDouble(9);
                    selectResult.currentSize = cursor.getDouble(10);
                    selectResult.realSpeed = cursor.getDouble(11);
                    selectResult.averSpeed = cursor.getDouble(12);
                }
                cursor.close();
                this.close(database);
                return selectResult;
            } catch (Exception e) {
                this.close(database);
                e.printStackTrace();
                selectResult = null;
            } finally {
                this.close(database);
            }
        }
        return selectResult;
    }

    /**
     * Writes downloadId, both sizes and the state for the row whose id matches, stamps updateTime,
     * and returns the number of rows changed. The result is 0 when the database is closed or the
     * update throws. The sizes arrive as strings and are put as given.
     */
    public int updateDownFilm(String id, String downloadId, DownType downType, String totalSize, String currentSize) {
        int updateRow = 0;
        if (database != null && database.isOpen()) {
            try {
                ContentValues cv = new ContentValues();
                cv.put("downloadId", downloadId);
                cv.put("currentSize", currentSize);
                cv.put("totalSize", totalSize);
                cv.put("downType", downType + "");
                cv.put("updateTime", System.currentTimeMillis());
                String whereClause = "id= ?";
                String[] whereArgs = {id};
                updateRow = database.update("VdownLoadFilm", cv,
                        whereClause, whereArgs);
            } catch (Exception e) {
                this.close(database);
                LogUtil.d("VDFactoryManager-------------->updateDownFilm--------->Exception id,currentSize,downType 5");
            } finally {
                this.close(database);
            }
        }
        return updateRow;
    }

    /**
     * Progress-only update: sets currentSize and updateTime for the given id and returns the
     * affected row count, or 0 on a closed database or an exception.
     */
    public int updateDownFilm(String id, String currentSize) {
        int updateRow = 0;
        if (database != null && database.isOpen()) {
            try {
                ContentValues cv = new ContentValues();
                cv.put("currentSize", currentSize);
                cv.put("updateTime", System.currentTimeMillis());
                String whereClause = "id= ?";
                String[] whereArgs = {id};
                updateRow = database.update("VdownLoadFilm", cv,
                        whereClause, whereArgs);
            } catch (Exception e) {
                this.close(database);
                LogUtil.d("VDFactoryManager-------------->updateDownFilm--------->Exception id,currentSize");
                e.printStackTrace();
            } finally {
                this.close(database);
            }
        }
        return updateRow;
    }


    /**
     * State-only update: sets downType and updateTime for the given id and returns the affected
     * row count, or 0 on a closed database or an exception.
     */
    public int updateDownFilm(String id, DownType downType) {
        int updateRow = 0;
        if (database != null && database.isOpen()) {
            try {
                ContentValues cv = new ContentValues();
                cv.put("downType", downType + "");
                cv.put("updateTime", System.currentTimeMillis());
                String whereClause = "id= ?";
                String[] whereArgs = {id};
                updateRow = database.update("VdownLoadFilm", cv,
                        whereClause, whereArgs);
            } catch (Exception e) {
                this.close(database);
                LogUtil.d("VDFactoryManager-------------->updateDownFilm--------->Exception id,downType");
                e.printStackTrace();
            } finally {
                this.close(database);
            }
        }
        return updateRow;
    }

    /**
     * Deletes the row with this id and returns how many rows were removed. The result is 0 when
     * the database is closed or any exception occurs, and the cannot-open case gets its own log
     * line.
     */
    public int deleteDownFilm(int id) {
        int deleteNum = 0;
        if (database != null && database.isOpen()) {
            try {
                String whereClause = " id = ?";
                String[] whereArgs = {String.valueOf(id)};
                deleteNum = database.delete("VdownLoadFilm", whereClause,
                        whereArgs);
            } catch (SQLiteCantOpenDatabaseException e) {
                this.close(database);
                LogUtil.d("VDFactoryManager-------------->deleteDownFilm--------->Exception id,downType");
            } catch (Exception e) {
                this.close(database);
                e.printStackTrace();
            } finally {
                this.close(database);
            }
        }
        return deleteNum;
    }

    /**
     * Deletes each listed item by its id inside one transaction and returns 1 once the transaction
     * is marked successful. For example, items with ids 3 and 8 run two deletes that commit
     * together. An empty list commits nothing and still returns 1. An exception, including one
     * from a null list, returns 0, and endTransaction in finally then rolls back any deletes
     * already run.
     */
    public int clearPageFilm(int currentPage, int totalPage,
                             List<VDownLoadItem> vDeleteItem) {
        int result = 0;
        if (database != null && database.isOpen()) {
            try {
                String SQL = "delete from VdownLoadFilm where id = ?";
                // The transaction opens before the loop so the deletes commit or roll back as a
                // unit; finally ends it on every path that reaches this line.
                database.beginTransaction();
                for (VDownLoadItem vDownItem : vDeleteItem) {
                    database.execSQL(SQL, new String[]{String.valueOf(vDownItem.id)});
                }
                database.setTransactionSuccessful();
                result = 1;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            } finally {
                database.endTransaction();
                this.close(database);
            }
        }
        return result;
    }

    /**
     * Finds the task marked DOWNLOADING and reports the outcome in searchCode rather than by
     * returning null, so the returned item is never null. For example, with rows 4, 7 and 9 all
     * DOWNLOADING and returned in that order, row 4 comes back with search_succeed and rows 7 and
     * 9 are switched to WAITING.
     */
    public VDownLoadItem selectDownLoding() {
        VDownLoadItem vDownLoadFilm = new VDownLoadItem();
        if (database != null && database.isOpen()) {
            try {
                String SQL = "SELECT * FROM VdownLoadFilm WHERE downType = ?";
                String[] whereArgs = {"DOWNLOADING"};
                Cursor cursor = database.rawQuery(SQL, whereArgs);
                if (cursor.getCount() == 0) {
                    cursor.close();
                    vDownLoadFilm.searchCode = searchdata_zero;
                    return vDownLoadFilm;
                }
                // Only the first row is copied, and the cursor is left on it so the loop below
                // starts from the second row.
                if (cursor.moveToNext()) {
                    vDownLoadFilm.id = cursor.getInt(0);
                    vDownLoadFilm.downloadId = cursor.getString(1);
                    vDownLoadFilm.fid = cursor.getString(2);
                    vDownLoadFilm.mid = cursor.getString(3);
                    vDownLoadFilm.sid = cursor.getString(4);
                    vDownLoadFilm.mtype = cursor.getString(5);
                    vDownLoadFilm.fileName = cursor.getString(6);
                    vDownLoadFilm.playUrl = cursor.getString(7);
                    vDownLoadFilm.downType = DownType.valueOf(cursor
                            .getString(8));
                    vDownLoadFilm.totalSize = cursor.getDouble(9);
                    vDownLoadFilm.currentSize = cursor.getDouble(10);
                    vDownLoadFilm.realSpeed = cursor.getDouble(11);
                    vDownLoadFilm.averSpeed = cursor.getDouble(12);
                    vDownLoadFilm.searchCode = search_succeed;
                }
                // any further rows marked as downloading are put back to waiting
                while (cursor.moveToNext()) {
                    ContentValues cv = new ContentValues();
                    cv.put("downType", VDownLoadItem.DownType.WAITING + "");
                    cv.put("updateTime", System.currentTimeMillis());
                    String whereClause = "id= ?";
                    // Each update is keyed by the id in column 0 of the cursor's current row.
                    database.update("VdownLoadFilm",
                            cv, whereClause,
                            new String[]{String.valueOf(cursor.getInt(0))}
                    );
                }
                cursor.close();
                this.close(database);
                return vDownLoadFilm;
            } catch (Exception e) {
                this.close(database);
                LogUtil.d("VDFactoryManager-------------->selectDownLoding--------->Exception id,downType");
                e.printStackTrace();
                vDownLoadFilm.searchCode = search_exception;
                return vDownLoadFilm;
            } finally {
                this.close(database);
            }
        } else {
            vDownLoadFilm.searchCode = notopen_database;
            return vDownLoadFilm;
        }
    }


    /**
     * Returns the stored state of the first row matching both mid and sid. It returns UNDOWN when
     * no row matches or the database is closed. It returns null when reading throws, since
     * downType is only assigned after valueOf succeeds.
     */
    public DownType selectDownStatus(String mid, String sid) {
        DownType downType = null;
        if (database != null && database.isOpen()) {
            try {
                String SQL = "SELECT * FROM VdownLoadFilm WHERE mid = ? and sid = ?";
                String[] whereArgs = {mid, sid};
                Cursor cursor = database.rawQuery(SQL, whereArgs);
                if (cursor.getCount() == 0) {
                    cursor.close();
                    return DownType.UNDOWN;
                }
                if (cursor.moveToNext()) {
                    downType = DownType.valueOf(cursor.getString(8));
                    cursor.close();
                    return downType;
                }
                cursor.close();
                this.close(database);
                return DownType.UNDOWN;
            } catch (Exception e) {
                this.close(database);
                e.printStackTrace();
            } finally {
                this.close(database);
            }
        } else {
            return DownType.UNDOWN;
        }
        return downType;
    }

    /**
     * Lists every task but fills in only id, downloadId, fid, mid, sid and downType. It returns
     * null, not an empty list, when the table is empty or reading fails.
     */
    public List<VDownLoadItem> selectDownStatus() {
        List<VDownLoadItem> list = null;
        if (database != null && database.isOpen()) {
            try {
                String SQL = "SELECT * FROM VdownLoadFilm";
                Cursor cursor = database.rawQuery(SQL, null);
                if (cursor.getCount() == 0) {
                    cursor.close();
                    return null;
                }
                list = new ArrayList<VDownLoadItem>();
                while (cursor.moveToNext()) {
                    VDownLoadItem vDownLoadFilm = new VDownLoadItem();
                    vDownLoadFilm.id = cursor.getInt(0);
                    vDownLoadFilm.downloadId = cursor.getString(1);
                    vDownLoadFilm.fid = cursor.getString(2);
                    vDownLoadFilm.mid = cursor.getString(3);
                    vDownLoadFilm.sid = cursor.getString(4);
                    vDownLoadFilm.downType = DownType.valueOf(cursor
                            .getString(8));
                    list.add(vDownLoadFilm);
                }
                cursor.close();
                this.close(database);
                return list;
            } catch (Exception e) {
                this.close(database);
                e.printStackTrace();
                list = null;
            } finally {
                this.close(database);
            }
        }
        return list;
    }

    /**
     * Returns the number of rows in the table, or 0 when the database is closed or the query
     * throws.
     */
    public int selectCount() {
        int countNumber = 0;
        if (database != null && database.isOpen()) {
            try {
                String SQL = "SELECT COUNT(*) FROM VdownLoadFilm";
                // COUNT(*) yields a single row even for an empty table, so the count is read from
                // column 0 of that row and narrowed from long to int.
                Cursor cursor = database.rawQuery(SQL, null);
                if (cursor.getCount() == 0) {
                    return 0;
                }
                cursor.moveToFirst();
                countNumber = (int) cursor.getLong(0);
                cursor.close();
                this.close(database);
                return countNumber;
            } catch (Exception e) {
                this.close(database);
                LogUtil.d("VDFactoryManager-------------->selectCount--------->Exception id,downType");
                e.printStackTrace();
                countNumber = 0;
            } finally {
                this.close(database);
            }
        }
        return countNumber;
    }

    /**
     * Returns one page of at most six tasks, oldest createTime first, starting at offset
     * currentExecPositon. For example, an offset of 12 gives the 13th to 18th oldest rows. An
     * empty page or an error yields null, and mtype, playUrl and averSpeed are not copied.
     */
    public List<VDownLoadItem> selectPageItems(int currentExecPositon) {
        List<VDownLoadItem> list = null;
        if (database != null && database.isOpen()) {
            try {
                String SQL = "SELECT * FROM VdownLoadFilm ORDER BY createTime ASC LIMIT ?,?";
                // LIMIT ?,? binds the offset first and the row count second; the page size is
                // fixed at 6.
                Cursor cursor = database.rawQuery(SQL, new String[]{
                        String.valueOf(currentExecPositon),
                        String.valueOf(6)});
                list = new ArrayList<VDownLoadItem>();
                if (cursor.getCount() == 0) {
                    cursor.close();
                    return null;
                }
                while (cursor.moveToNext()) {
                    VDownLoadItem vDownLoadFilm = new VDownLoadItem();
                    vDownLoadFilm.id = cursor.getInt(0);
                    vDownLoadFilm.downloadId = cursor.getString(1);
                    vDownLoadFilm.fid = cursor.getString(2);
                    vDownLoadFilm.mid = cursor.getString(3);
                    vDownLoadFilm.sid = cursor.getString(4);
                    vDownLoadFilm.fileName = cursor.getString(6);
                    vDownLoadFilm.downType = DownType.valueOf(cursor
                            .getString(8));
                    vDownLoadFilm.totalSize = cursor.getDouble(9);
                    vDownLoadFilm.currentSize = cursor.getDouble(10);
                    vDownLoadFilm.realSpeed = cursor.getDouble(11);
                    list.add(vDownLoadFilm);
                }

                cursor.close();
                this.close(database);
                return list;
            } catch (Exception e) {
                this.close(database);
                LogUtil.d("VDFactoryManager-------------->selectPageItems--------->Exception id,downType");
                e.printStackTrace();
                list = null;
            } finally {
                this.close(database);
            }
        }
        return list;
    }

    /**
     * Collects all WAITING tasks with every column copied. It returns null when there are none or
     * the database is closed. On an exception it instead returns a one-item list whose only entry
     * carries search_exception, which sets a failure apart from the null returned for no rows.
     */
    public List<VDownLoadItem> selectWaiting() {
        List<VDownLoadItem> liwait = null;
        if (database != null && database.isOpen()) {
            try {
                String SQL = "SELECT * FROM VdownLoadFilm WHERE downType = ?";
                String[] whereArgs = {"WAITING"};
                Cursor cursor = database.rawQuery(SQL, whereArgs);
                // This early return closes both the cursor and the connection itself, since this
                // method has no finally block.
                if (cursor.getCount() == 0) {
                    cursor.close();
                    this.close(database);
                    return liwait;
                }
                liwait = new ArrayList<VDownLoadItem>();
                while (cursor.moveToNext()) {
                    VDownLoadItem vDownLoadFilm = new VDownLoadItem();
                    vDownLoadFilm.id = cursor.getInt(0);
                    vDownLoadFilm.downloadId = cursor.getString(1);
                    vDownLoadFilm.fid = cursor.getString(2);
                    vDownLoadFilm.mid = cursor.getString(3);
                    vDownLoadFilm.sid = cursor.getString(4);
                    vDownLoadFilm.mtype = cursor.getString(5);
                    vDownLoadFilm.fileName = cursor.getString(6);
                    vDownLoadFilm.playUrl = cursor.getString(7);
                    vDownLoadFilm.downType = DownType.valueOf(cursor
                            .getString(8));
                    vDownLoadFilm.totalSize = cursor.getDouble(9);
                    vDownLoadFilm.currentSize = cursor.getDouble(10);
                    vDownLoadFilm.realSpeed = cursor.getDouble(11);
                    vDownLoadFilm.averSpeed = cursor.getDouble(12);
                    liwait.add(vDownLoadFilm);
                }
                cursor.close();
                this.close(database);
                return liwait;
            } catch (Exception e) {
                this.close(database);
                LogUtil.d("VDFactoryManager-------------->selectWaiting--------->Exception id,downType");
                e.printStackTrace();
                VDownLoadItem one = new VDownLoadItem();
                one.searchCode = search_exception;
                liwait = new ArrayList<VDownLoadItem>();
                liwait.add(one);
            }
        }

        return liwait;
    }

}
