/*
 * Wraps ContentResolver calls against identifier content URIs chosen by a numeric type code. query
 * reads one string for types 0 to 5, insert bulk-inserts rows for types 6 and 7, and delete
 * removes rows for type 6; several URIs end with the caller's package name. Each method returns
 * null or false for an unsupported type or a failed call instead of throwing, and logs the failure
 * through IdentifierIdLog.
 */
package com.vivo.mobilead.id.vivo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class DataBaseOperation {
	private static final String TAG = null;
	private static final String URI_BASE = null;
	private static final String URI_GUID = null;
	private static final String OAID_FLAG = null, OAIDSTATUS_FLAG = null,
			AAID_FLAG = null, UDID_FLAG = null,
			VAID_FLAG = null, ID_VALUE = null, OAIDBLACK_FLAG = null,
			REPORT_STATISTICS = null;

	/**
	 * Type codes shared by the methods below: query handles 0 to 5, insert 6 and 7, delete only 6.
	 */
	private static final int TYPE_OAID = 0;
	private static final int TYPE_VAID = 1;
	private static final int TYPE_AAID = 2;
	private static final int TYPE_UDID = 3;
	private static final int TYPE_OAIDSTATUS = 4;
	private static final int TYPE_GUID = 5;
	private static final int TYPE_OAIDBLACK = 6;
	private static final int TYPE_REPORT_STATISTICS = 7;

	/**
	 * Used for every resolver call; the class never checks it for null.
	 */
	private Context mContext;

	public DataBaseOperation(Context context){
		mContext = context;
	}

	/**
	 * For type 1 with package "a.b" the URI is a stored prefix followed by "a.b". Types 0, 3 and 5
	 * ignore packageName, while types 6, 7 and unknown codes return null without querying.
	 */
	public String query(int type, String packageName) {
		Uri uri = null;
		switch (type) {
		case TYPE_OAID:
			uri = Uri.parse(EncryptedStrings.decryptString(new byte[]{}, 218));
			break;
		case TYPE_VAID:
			uri = Uri.parse(StringDecoder.pageUrl(new byte[]{}, 108) + packageName);
			break;
		case TYPE_AAID:
			uri = Uri.parse(EncryptedStrings.decryptString(new byte[]{}, 127) + packageName);
			break;
		case TYPE_UDID:
			uri = Uri.parse(StringDecoder.pageUrl(new byte[]{}, 254));
			break;
		case TYPE_OAIDSTATUS:
			uri = Uri.parse(EncryptedStrings.decryptString(new byte[]{}, 17) + packageName);
			break;
		case TYPE_GUID:
			uri = Uri.parse(EncryptedStrings.decryptString(new byte[]{}, 44));
			break;
		default:
			break;
		}
		if (uri == null) {
			return null;
		}
		Cursor cursor = null;
		String result = null;
		try {
			cursor = mContext.getContentResolver().query(uri, null, null, null, null);
			if (cursor != null) {
				// Only the first row is read; an empty cursor leaves result null.
				if (cursor.moveToNext()) {
					result = cursor.getString(cursor.getColumnIndex(StringDecoder.pageUrl(new byte[]{}, 210)));
				}
			} else {
				IdentifierIdLog.d(EncryptedStrings.decryptString(new byte[]{}, 177), EncryptedStrings.decryptString(new byte[]{}, 194));
			}
		} catch (Exception e) {
			// A failed query is logged and null is returned, and the finally block still closes
			// the cursor.
			IdentifierIdLog.e(EncryptedStrings.decryptString(new byte[]{}, 254),
					EncryptedStrings.decryptString(new byte[]{}, 191));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Returns true only when bulkInsert reports a nonzero row count; any other type returns false
	 * before the resolver is touched.
	 */
	public boolean insert(int type, String packageName, ContentValues[] values) {
		Uri uri = null;
		switch (type) {
		case TYPE_OAIDBLACK:
			uri = Uri.parse(EncryptedStrings.decryptString(new byte[]{}, 8)+packageName);
			break;
		case TYPE_REPORT_STATISTICS:
			uri = Uri.parse(StringDecoder.pageUrl(new byte[]{}, 18)+packageName);
		default:
			break;
		}
		if (uri == null) {
			return false;
		}
		try {
			int result = mContext.getContentResolver().bulkInsert(uri,values);
			IdentifierIdLog.d(StringDecoder.pageUrl(new byte[]{}, 148),
					EncryptedStrings.decryptString(new byte[]{}, 125) + result);
			if (result != 0) {
				return true;
			}
		} catch (Exception e) {
			IdentifierIdLog.e(EncryptedStrings.decryptString(new byte[]{}, 144), StringDecoder.pageUrl(new byte[]{}, 101));
		}
		return false;
	}

	/**
	 * The selection arguments go into the stored where clause in the order fieldValue then
	 * fieldName. Returns true only when a nonzero count of rows was deleted.
	 */
	public boolean delete(int type, String packageName, String fieldValue, String fieldName) {
		Uri uri = null;
		switch (type) {
		case TYPE_OAIDBLACK:
			uri = Uri.parse(EncryptedStrings.decryptString(new byte[]{}, 30)+packageName);
			break;
		default:
			break;
		}

		if (uri == null) {
			return false;
		}

		try {
			int result = mContext.getContentResolver().delete(uri, EncryptedStrings.decryptString(new byte[]{}, 123), new String[]{fieldValue, fieldName});
			IdentifierIdLog.d(EncryptedStrings.decryptString(new byte[]{}, 209),
					StringDecoder.pageUrl(new byte[]{}, 145) + result);
			if (result != 0) {
				return true;
			}
		}catch (Exception e) {
			IdentifierIdLog.e(EncryptedStrings.decryptString(new byte[]{}, 124),
					StringDecoder.pageUrl(new byte[]{}, 151));
		}
		return false;
	}
}
