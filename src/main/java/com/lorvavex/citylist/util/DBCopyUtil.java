/*
 * Copies the bundled city.db asset to the path DBHelper opens, creating the databases directory
 * first. Each call overwrites that file in full.
 */
package com.lorvavex.citylist.util;

import android.content.Context;

import com.lorvavex.citylist.db.DBHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把 assets 中的城市库复制为 DBHelper 打开的数据库文件
 */
public class DBCopyUtil {
	private static final String ASSET_NAME = "city.db";
	private Context mContext;

	public DBCopyUtil(Context context) {
		mContext = context;
	}

	public void copyDataBase() throws IOException {
		File file = mContext.getDatabasePath(DBHelper.DB_NAME);
		file.getParentFile().mkdirs();
		InputStream in = mContext.getAssets().open(ASSET_NAME);
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			int n;
			// read returns -1 at the end of the stream, which ends the loop; data moves 8 KB at a
			// time.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
