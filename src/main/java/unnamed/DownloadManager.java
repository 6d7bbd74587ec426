/*
 * Starts a three-thread download of a URL into a directory and keeps per-thread progress in
 * download.db. downloadFile asks the server for the length and reports it to the listener. It then
 * either reports the length already recorded for this URL or seeds three rows at zero. Finally it
 * starts three DownloadThread objects that share the listener and this manager. It returns true
 * once the threads are started and false for any status other than 200.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadManager{
	public boolean resumeEnabled=true;
    private Context context;
    private DownloadDbHolder dbHolder;
    
    public DownloadManager(Context context){
    	this.context=context;
    	this.dbHolder=new DownloadDbHolder(context);
    }
	
	public boolean downloadFile(String urlStr,File dir,DownloadProgressListener listener)throws Exception{
		URL url=new URL(urlStr);
		HttpURLConnection conn=(HttpURLConnection)url.openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		int responseCode=conn.getResponseCode();
		// Any other status, redirects included, disconnects and returns false.
		if (responseCode==HttpURLConnection.HTTP_OK) {
			//总长度
			int length=conn.getContentLength();
			conn.disconnect();
			listener.onProgress(length);
			if (!dir.exists()) {
				dir.mkdir();
			}
			// The file name is the text after the last slash, so a URL ending in /files/app.apk is
			// saved as app.apk inside dir.
			String fileName=urlStr.substring(urlStr.lastIndexOf("/")+1);
			File file=new File(dir,fileName);
			boolean isExists=false;
            //查询数据库中是否有这种资源的下载信息
            SQLiteDatabase db = dbHolder.dbHelper.getReadableDatabase();
            if (db.isOpen()) {
                Cursor cursor = db.query("download", new String[] { "*" }," path = ?",
                        new String[] { urlStr }, null, null, null);
                // A single row for this URL is enough to take the resume branch below.
                isExists=cursor.moveToNext();
                if (cursor != null) {
            		cursor.close();
            	}
            }
            db.close();
            if (isExists) {
                //查询数据库中已下载的长度
                int downLength=dbHolder.getDownloadLength(urlStr);
                listener.onProgress(downLength,1);
            } 
            else {
                // Seeds thread ids 0 to 2 with downloadlength 0, one row per thread started below.
                for (int i = 0; i < 3; i++) {
                    //插入一条线程记录，存放下载长度
                	ThreadInfo info=new ThreadInfo(i, urlStr, 0);
                	SQLiteDatabase writableDb = dbHolder.dbHelper.getWritableDatabase();
                	if (writableDb.isOpen()) {
                		ContentValues values = new ContentValues();
                		values.put("threadid", info.threadId);
                		values.put("path", info.url);
                		values.put("downloadlength", info.downloadLength);
                		writableDb.insert("download", "_id", values);
                	}
                	writableDb.close();
                }
            }
		    //等分块儿长度
			int block;
			// Block size is the length divided by three, rounded up. Length 10 gives block 4, so
			// three blocks of 4 cover all 10 bytes, and length 9 gives 3.
			block=(length%3==0)?(length/3):(length/3+1);
            for (int i = 0; i < 3; i++) {
                //开启3个线程进行下载
            	new DownloadThread(i, block, urlStr, file, listener, context, DownloadManager.this).start();
            }
            return true;
		}
		conn.disconnect();
		return false;
	}
}
