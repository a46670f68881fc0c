/*
 * Keeps pay orders in a local SQLite table keyed by orderNum. insertPayData records a new order,
 * modifyPayStatus moves it between states, and the query methods pick out rows by order, product
 * or state. Status is stored as the PayStatus ordinal. The private query turns rows into PayData
 * objects and works out serverStatus from the status. One instance per process, on the application
 * context.
 */
package com.weltaria.ad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The order table. An order starts as PAYSTART, becomes PAYSUCCESS or PAYFAIL with the
 * platform's answer, and PAYOVER once the game has delivered the product.
 */
public class PaySqliteHelper extends SQLiteOpenHelper {
	public enum PayStatus {
		PAYSTART, PAYSUCCESS, PAYFAIL, PAYOVER
	}

	private static final String TABLE = "pay_order";
	private static PaySqliteHelper instance;

	private PaySqliteHelper(Context ctx) {
		// Schema version 1 with an empty onUpgrade, so raising the version would leave the table
		// unchanged.
		super(ctx, "pay_order.db", null, 1);
	}

	public static synchronized PaySqliteHelper getInstance(Context ctx) {
		if (instance == null) {
			instance = new PaySqliteHelper(ctx.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (orderNum TEXT PRIMARY KEY, pltOrderNum TEXT, productId TEXT,"
			+ " productDesc TEXT, productPrice REAL, status INTEGER, statusMsg TEXT,"
			+ " createTime INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insertPayData(PayData data) {
		ContentValues values = new ContentValues();
		values.put("orderNum", data.orderNum);
		values.put("pltOrderNum", data.pltOrderNum);
		values.put("productId", data.productId);
		values.put("productDesc", data.productDesc);
		values.put("productPrice", data.productPrice);
		// A new row always starts as PAYSTART, whatever data.status holds.
		values.put("status", PayStatus.PAYSTART.ordinal());
		values.put("statusMsg", "");
		values.put("createTime", System.currentTimeMillis());
		// With CONFLICT_REPLACE, reusing an orderNum replaces the old row and resets its status to
		// PAYSTART.
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void modifyPayStatus(String orderNum, PayStatus status, String msg) {
		modifyPayStatus(orderNum, status, msg, null);
	}

	/**
	 * pltOrderNum is written only when it is not null, so an earlier platform number is kept
	 * otherwise; an unknown orderNum updates no row.
	 */
	public void modifyPayStatus(String orderNum, PayStatus status, String msg, String pltOrderNum) {
		ContentValues values = new ContentValues();
		values.put("status", status.ordinal());
		values.put("statusMsg", msg);
		if (pltOrderNum != null) {
			values.put("pltOrderNum", pltOrderNum);
		}
		getWritableDatabase().update(TABLE, values, "orderNum = ?", new String[]{orderNum});
	}

	public List<PayData> queryAll(String orderNum) {
		return query("orderNum = ?", new String[]{orderNum});
	}

	/**
	 * Paid but not yet delivered orders of a product.
	 */
	public List<PayData> queryFailureOrder(String productId) {
		// Ordinals are stored, so reordering PayStatus would change the meaning of rows already
		// saved.
		return query("productId = ? AND status = ?", new String[]{productId, String.valueOf(PayStatus.PAYSUCCESS.ordinal())});
	}

	/**
	 * Paid but not yet delivered orders of all products.
	 */
	public List<PayData> queryFailureAllOrder() {
		return query("status = ?", new String[]{String.valueOf(PayStatus.PAYSUCCESS.ordinal())});
	}

	/**
	 * Orders not settled as paid: started or failed, for the server to check again.
	 */
	public List<PayData> queryFailureAllOrderUseToRestoreServer() {
		return query("status IN (?, ?)", new String[]{String.valueOf(PayStatus.PAYSTART.ordinal()),
			String.valueOf(PayStatus.PAYFAIL.ordinal())});
	}

	private List<PayData> query(String where, String[] args) {
		List<PayData> list = new ArrayList<PayData>();
		// Rows come back oldest first, ordered by createTime.
		Cursor c = getReadableDatabase().query(TABLE, null, where, args, null, null, "createTime");
		try {
			while (c.moveToNext()) {
				PayData data = new PayData();
				data.orderNum = c.getString(c.getColumnIndexOrThrow("orderNum"));
				data.pltOrderNum = c.getString(c.getColumnIndexOrThrow("pltOrderNum"));
				data.productId = c.getString(c.getColumnIndexOrThrow("productId"));
				data.productDesc = c.getString(c.getColumnIndexOrThrow("productDesc"));
				data.productPrice = c.getFloat(c.getColumnIndexOrThrow("productPrice"));
				data.status = c.getInt(c.getColumnIndexOrThrow("status"));
				// The server's code follows from the status: 0 unknown, 1 paid, 2 failed.
				data.serverStatus = data.status == PayStatus.PAYFAIL.ordinal() ? 2 : (data.status == PayStatus.PAYSTART.ordinal() ? 0 : 1);
				data.statusMsg = c.getString(c.getColumnIndexOrThrow("statusMsg"));
				list.add(data);
			}
		} finally {
			// Closed in finally, so a missing column that throws in getColumnIndexOrThrow still
			// frees the cursor.
			c.close();
		}
		return list;
	}
}
