/*
 * Opens a local SQLite database through SQLiteOpenHelper and keeps one book table in it, with
 * methods to add a book row or empty the table. onCreate builds the table only when a new database
 * file is made. insert converts a BookDto's string fields to numbers before writing. Both insert
 * and delete wrap their statement in a transaction that commits only when setTransactionSuccessful
 * is reached.
 */
package com.my.student_for_androidphone.content.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.my.student_for_androidphone.content.dto.BookDto;

public class DataBaseHelper extends SQLiteOpenHelper { 

    //The Android's default system path of your application database.
    private static String DB_PATH = "/data/data/com.my.student_for_androidphone.content/databases/";

    private static String DB_NAME = "student";

    private SQLiteDatabase myDataBase; 

    private final Context myContext;

    /**
     * Constructor
     * Takes and keeps a reference of the passed context.
     * @param context
     */
    public DataBaseHelper(Context context) {

    	// The version is fixed at 1 and onUpgrade is empty, so raising the version alone leaves
    	// existing tables unchanged.
    	super(context, DB_NAME, null, 1);
        this.myContext = context;
    }	
    
    public DataBaseHelper(Context context,String name) {

    	super(context, name, null, 1);
        this.myContext = context;
    }	
    
    /**
     * Creates the book table if it does not exist.
     * */
	@Override
	public void onCreate(SQLiteDatabase newdatabase) {
		//创建表
		newdatabase.execSQL("create table if not exists book(id integer primary key autoincrement,bookid int(10),ordertype float(20),course varchar(10),book_name varchar(100), jiaocai_type int(10)) ");
	}
	// 在更新的时候执行此函数
	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {

	}
	// 在打开的时候执行此函数
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}	
	

	/**
	 * 插入一个书本
	 * 
	 */
	public void insert(BookDto bookDto) {
		ContentValues args = new ContentValues();
		// Parsing runs before the transaction opens. A non-numeric bookID, order or jiaocai_type
		// throws NumberFormatException out of insert, and Float.parseFloat on null throws
		// NullPointerException, with nothing written.
		args.put("bookid",Integer.parseInt(bookDto.getBookID()));
		args.put("ordertype", Float.parseFloat(bookDto.getOrder()));
		args.put("course", bookDto.getCourseID());
		args.put("book_name", bookDto.getBookName());
		args.put("jiaocai_type", Integer.parseInt(bookDto.getJiaocai_type()));
		SQLiteDatabase db = this.getWritableDatabase(); 
		db.beginTransaction();  //手动设置开始事务 
		try{
			db.insert("book", null, args);
			db.setTransactionSuccessful(); //设置事务处理成功，不设置会自动回滚不提交 
		}catch(Exception e){
		}finally{
			db.endTransaction(); //处理完成
		}
	}

	/*
	 * 删除所有的
	 */
	public int delete() {
		SQLiteDatabase db = this.getWritableDatabase(); 
		db.beginTransaction();  //手动设置开始事务 
		try{
			db.execSQL("delete from book");
			db.setTransactionSuccessful(); //设置事务处理成功，不设置会自动回滚不提交 
		}catch(Exception e){
			// Returning here skips setTransactionSuccessful. finally still calls endTransaction,
			// so the delete is rolled back and 0 is reported.
			return 0;
		}finally{
			db.endTransaction(); //处理完成
		}
		return 1;
	}
}
