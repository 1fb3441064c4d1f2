/*
 * Abstract SQLiteOpenHelper for database version 1 whose onCreate builds every greenDAO table;
 * subclasses must still supply onUpgrade.
 */
package com.calrevex.child.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public  abstract  class DatabaseOpenHelper  extends SQLiteOpenHelper   {
	   		
		public   DatabaseOpenHelper(Context context, String name,
				  SQLiteDatabase.CursorFactory factory)   {
				  super (context, name, factory, 1 );
				   }
		
		@Override
		 public   void  onCreate(SQLiteDatabase db) {
				  Log.i( "greenDAO" , "Creating tables for schema version "   + 1 );
				  
				  
				  // false suffices because onCreate runs only on a fresh database, where no table
				  // exists yet.
				  DaoMaster .createAllTables(db,  false );
				   }
}
