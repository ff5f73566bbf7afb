package dorroLor.beatbox.media.flash;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;

/**
 * Supplies search suggestions. Each row of the underlying query becomes one suggestion, with
 * artist as line 1, title as line 2, and _ID as both id and intent data.
 */
public class SearchProvider extends ContentProvider {

	  public static final String AUTHORITY = "dorroLor.beatbox.media";
	  private static final int SEARCH_SUGGEST = 0;

	  private static final String[] COLUMN_NAMES = new String[]{

	    BaseColumns._ID,
	    SearchManager.SUGGEST_COLUMN_TEXT_1,
	    SearchManager.SUGGEST_COLUMN_TEXT_2,
	    SearchManager.SUGGEST_COLUMN_INTENT_ACTION,
	    SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID

	  };

	  /**
	   * Only the suggestion query path is matched, and getType throws for any other URI.
	   */
	  private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	  static{
	    uriMatcher.addURI(AUTHORITY,  SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_SUGGEST);
	  }

	   @Override
	   public boolean onCreate() {

	     return true;
	   }

	   @Override
	   public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

	    uri.getLastPathSegment();
	    MatrixCursor cursor = new MatrixCursor(COLUMN_NAMES);

	    // The suggestions come from the device's audio media. Columns are looked up by name, so
	    // this cursor must contain artist, album, title and _ID, or every row fails.
	    Cursor c = getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
	    	    projection,
	    	    selection,
	    	    selectionArgs,
	    	    sortOrder);

	    int  i = 0;

	    // A row that throws while being read is skipped by the catch, and the loop goes on to the
	    // next row.
	    do {

	    	try {
		    	
		    	String artist = "";
		    	
		    	// getStringFromColumn returns null for empty values, so a null or empty artist
		    	// throws here and the row is dropped.
		    	if(getStringFromColumn(c, AudioColumns.ARTIST).equalsIgnoreCase("<unknown>")){
		    		artist = "Unknown Artist";
		    		 
		    	}else if(getStringFromColumn(c, AudioColumns.ARTIST).length() > 15){
		    		artist = getStringFromColumn(c, AudioColumns.ARTIST);
		    					
		    		artist = artist.replaceAll("\n", "");
		    		
					artist = artist.substring(0, 15);
					artist += "...";
				}else{
					artist = getStringFromColumn(c, AudioColumns.ARTIST);
					artist = getStringFromColumn(c, AudioColumns.ARTIST);
				} 
				
				String album = "";
				
				// An album of "<unknown>" leaves album as the empty string.
				if(getStringFromColumn(c, AudioColumns.ALBUM).equalsIgnoreCase("<unknown>")){
			 
				}else if(getStringFromColumn(c, AudioColumns.ALBUM).length() > 15){
					album = getStringFromColumn(c, AudioColumns.ALBUM);
					
					album = album.replaceAll("\n", "");
		    		
					album = album.substring(0, 15);
					album += "...";
				}else{
					album = getStringFromColumn(c, AudioColumns.ALBUM);
				} 
				
				String title = getStringFromColumn(c, AudioColumns.TITLE);
				
		    	// Values must follow the order of COLUMN_NAMES: _ID, text 1, text 2, an empty
		    	// intent action, then the intent data id.
		    	Object[] rowObject = new Object[]{
		         getStringFromColumn(c, BaseColumns._ID), 
		    	 artist, title, 
		         "", getStringFromColumn(c, BaseColumns._ID)
		     }; 

		      cursor.addRow(rowObject);
		    i++;
	        
	      } catch (Exception e) {
	    	  if(BoomService.isLoggable){
	    		  e.printStackTrace();
	    	  }
	      }

	    } while (c.moveToNext());

	    c.close();

	    return cursor;
	  }
	  
	  /**
	   * Returns a string value from the cursor at the
	   * specified column name, or NULL if the value is
	   * null or empty. Throws if the column does not exist.
	   * @param c the cursor
	   * @param columnName the name of the column
	   * @return the column value
	   */
	  private static String getStringFromColumn(Cursor c, 
	    String columnName){

	    // map the cursor
	    int i = c.getColumnIndexOrThrow(columnName);

	    // get the string
	    String string = c.getString(i);

	    // ensure empty values are dealt with appropriately
	    if(string != null && string.length() <= 0){
	      string = null;
	    }

	    return string;
	  }
	   
	@Override
	public int delete(Uri uri, String selection,	String[] selectionArgs) {
		return 0;
	} 

	@Override
	public String getType(Uri uri) {
	    switch (uriMatcher.match(uri)) {
	      case SEARCH_SUGGEST: 
	        return SearchManager.SUGGEST_MIME_TYPE;
	      default: throw new IllegalArgumentException("Unknown URI " + uri);
	    }
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}}
