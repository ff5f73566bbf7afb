/*
 * Shared static state and helpers for the player's screens: now-playing row types, album-art
 * loading, a list adapter for now-playing rows, and small formatting and device checks. Art
 * requests come from NowPlaying_DataAdapter.getView or other callers and go through getMediaArt.
 * That method reads a cover from a cache folder on external storage, or a file's embedded picture,
 * and sizes it for the screen named by currentUI. For the player screen it can add a mirrored
 * reflection. Static fields such as tempStorage, unknownAlbumArt and mBusy are shared by every
 * caller, and the placeholder art is decoded once from the current skin and then reused.
 * getReflectedBitmap only changes anything after checkScreenSize has stored the app resources it
 * reads.
 */
package dorroLor.beatbox.media.flash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.ListIterator;

public class AudioController 
{	
    static byte bitmap[];
    public static ArrayList<Now_Playing_List> Arr_Now_Playing_List;
    public static ListIterator<Now_Playing_List> NowPlaying_Iterator;
    public static ArrayList<PlaylistItem2> Arr_Now_Playing_TempList=null;
    /**
     * The running service, shared by the screens that read this class.
     */
    public static BoomService playerService; 
    static int currentPosition=0;  
    public static ListIterator<PlaylistItem2> Shuffle_Iterator;
    public static NowPlaying_DataAdapter NowDataAdapter;
    /**
     * While true, getView neither decodes covers nor changes a row's art.
     */
    public static boolean mBusy = false;
    /**
     * Placeholder art decoded once from the skin's albumart_mp_unknown drawable and reused by
     * every row. AlbumArtLoader2 fills it the same way, so whichever runs first decides which
     * skin's drawable is cached.
     */
    public static Bitmap unknownAlbumArt;
    public static Context globalContext;
    /** Shared decode buffer for BitmapFactory.Options.inTempStorage. */
    public static byte[] tempStorage = new byte[16 * 1024];
    /** Intents of the activities started through BoomService, oldest first. */
    public static LinkedList<Intent> activitiesLog;
    /** Per-second PCM averages and sample totals the engine reports for the current track. */
    public static int[] arrPCMAvgs;
    public static int[] arrSampleTotals;
   
 	/**
 	 * Returns a column's text, or null when the column is missing, the value is null, or the value
 	 * is empty. A missing column throws inside the try and ends in the final return, so callers
 	 * only have to check for null.
 	 */
 	private static String getStringFromColumn(Cursor cursor, String column_name) 
    {
        try 
        {
            int index = cursor.getColumnIndexOrThrow(column_name);
            final String column_value = cursor.getString(index);           
            if (column_value != null && column_value.length() > 0)
                return column_value;
            
        } catch (Exception ex) 
        {
        	if(!BoomService.isLoggable)
        	ex.printStackTrace();
        }
        return null;
    }
    
    /**
     * One now-playing row. Its title, artist and album setters replace a value of zero or one
     * character with an "Unknown ..." label; passing null to them throws NullPointerException.
     */
    public static class Now_Playing_List extends PlaylistItem2
    {
		
		private String Title;
		private String Artist;
		private String Album;
		private String Genre;
		private String Duration;
		private String Year;
		private String SampleRate;
		private String FilePath;
		private String Channels;
		private String Comments;
		private String TrackNumber;
		private Bitmap AlbumArt;
		private String ID;
		private String playlistID;
		private String AlbumID;
		
		public String getTitle() 
		{
			return this.Title;
		}

		public void setTitle(String title) 
		{
			// Titles of length 0 or 1, for example "" or "-", are stored as "Unknown Title".
			if(title.length()<=1)
			this.Title=("Unknown Title");
			else
			this.Title = title;
		}


		public String getArtist() 
		{
			return this.Artist;
		}

		public void setArtist(String artist) 
		{
			if(artist.length()<=1)
			this.Artist = "Unknown Artist";
			else
			this.Artist = artist;
		}

		public void setGenre(String genre) 
		{
			this.Genre = genre;
		}

		public String getGenre() 
		{
			return this.Genre;
		}

		public void setDuration(String duration) 
		{
			this.Duration = duration;
		}

		public String getDuration() 
		{
			return this.Duration;
		}

		public void setYear(String year) 
		{
			this.Year = year;
		}

		public String getYear() 
		{
			return this.Year;
		}


		public void setSampleRate(String sampleRate) 
		{
			this.SampleRate = sampleRate;
		}

		public String getSampleRate() 
		{
			return this.SampleRate;
		}	
		
		public void setChannels(String channels) 
		{
			this.Channels = channels;
		}

		public String getChannels() 
		{
			return this.Channels;
		}	

		public void setComments(String comments) 
		{
			this.Comments = comments;
		}

		public String getComments() 
		{
			return this.Comments;
		}
		
		public void setTrackNumber(String tracknumber) 
		{
			this.TrackNumber = tracknumber;
		}

		public String getTrackNumber() 
		{
			return this.TrackNumber;
		}
		
		public String getAlbum() 
		{
			return this.Album;
		}

		public void setAlbum(String album) 
		{
			if(album.length()<=1)
			this.Album = "Unknown Album";
			else
			this.Album = album;
		}
		
		public String getAlbumID() 
		{
			return this.AlbumID;
		}

		public void setAlbumID(String albumid) 
		{
			this.AlbumID = albumid;
		}
		
		public String getID() 
		{
			return this.ID;
		}

		public void setID(String id) 
		{
			this.ID = id;
		}
		
		public String getplaylistID() 
		{
			return this.playlistID;
		}

		public void setplaylistID(String playlistid) 
		{
			this.playlistID = playlistid;
		}
		
		public Bitmap getAlbumArt() 
		{
			return this.AlbumArt;
		}

		public void setAlbumArt(Bitmap art) 
		{
			this.AlbumArt = art;
		}

		public String getFilePath() 
		{
			return this.FilePath;
		}

		public void setFilePath(String Path) 
		{
			this.FilePath = Path;
		}

	}
    
    
    /**
     * Only in landscape, and only when the display is under 300 px tall, is the cover returned
     * with a faded mirror of its lower half below it. In every other case the input comes back
     * unchanged. DefaultRes is null until checkScreenSize runs, and the cast requires
     * MediaPlayerUI.globalContext to be an Activity.
     */
    public static Bitmap getReflectedBitmap(Bitmap originalImage) 
    {
    	Bitmap mirroredImage = originalImage;
    	 
       if(AddOn_Manager_Service.DefaultRes!=null)
       if(AddOn_Manager_Service.DefaultRes.getConfiguration().orientation==
    		   Configuration.ORIENTATION_LANDSCAPE )
       {
      	 DisplayMetrics metrics = new DisplayMetrics(); 
      		 ((Activity) MediaPlayerUI.globalContext).getWindowManager()
     		.getDefaultDisplay().getMetrics(metrics);
      	 

             int scaleHeight = metrics.heightPixels;
      	
            if(scaleHeight<300)   	
            {
           
            	final int reflectionGap=4;
	            final int width = originalImage.getWidth();
	            final int height = originalImage.getHeight();
	           
	            final Matrix matrix = new Matrix();
	            // Flipping on the y axis turns the copied lower half upside down, so it reads as a
	            // reflection.
	            matrix.preScale(1, -1);
	            
	            final Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height / 2, width, height / 2, matrix, 
	                    false);
	            // The canvas is one and a half times the cover's height. A 200x200 cover gives a
	            // 200x300 bitmap: the cover at the top and the 100 px mirrored half from y 204.
	            mirroredImage = Bitmap.createBitmap(width, height / 2 + height, Bitmap.Config.ARGB_8888);
	            
	            final Canvas canvas = new Canvas(mirroredImage);
	            canvas.drawBitmap(originalImage, 0, 0, null);
	            
	            final Paint defaultPaint = new Paint();
	            canvas.drawRect(0, height, width, height + reflectionGap, defaultPaint);
	            canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);
	            
	           final Paint paint = new Paint();
	           final LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0,
	            		 mirroredImage.getHeight() + reflectionGap, 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP);
	            paint.setShader(shader);
	            // DST_IN keeps the pixels already drawn but multiplies their alpha by the
	            // gradient's. The reflection therefore fades from partly opaque at the cover's
	            // edge to fully transparent further down.
	            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	            canvas.drawRect(0, height, width, mirroredImage.getHeight() + reflectionGap, paint);
	            return mirroredImage;
            }
       }
       
     
	      return mirroredImage;
       }

    /**
     * Loads the cached cover for album_id, a PNG file named after the id, and sizes it for
     * currentUI: "MediaPlayerUI", "Widget", or any other value for 90x90 list icons. currentUI
     * must not be null. An out-of-memory decode returns null, and so does a missing file or
     * unmounted storage.
     */
    public static Bitmap getMediaArt(long album_id,String currentUI,String globalListType,boolean listBusy)
    {
    	Bitmap albumArt=null;   	
    	
        final String sdcardState = Environment.getExternalStorageState();
        
    // The "Album" list type is handled apart from the others, and only that path ignores listBusy.
    if(globalListType!=null && globalListType.equalsIgnoreCase("Album"))	
      {
    	try 
    	{
    	if (sdcardState.contentEquals(android.os.Environment.MEDIA_MOUNTED)) 
    	{ 
            final File newDir = new File(Environment.getExternalStorageDirectory() + 
            		java.io.File.separator + "Boom-Box Album Arts");
            
            final File albumCoverFile = new File(newDir + java.io.File.separator + album_id + ".png"); 
                 
            if (albumCoverFile.exists()) 
            {   
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inTempStorage = AudioController.tempStorage;
                           
		              if(currentUI.equalsIgnoreCase("MediaPlayerUI"))
		              {
		            	  final Bitmap temp=BitmapFactory.decodeFile(albumCoverFile.getAbsolutePath(), options);
		            	  
		              if(temp!=null)
		              {    
		            	  final int width=temp.getWidth();
		            	  final int height=temp.getHeight();
		            	  
		            	  // The player screen keeps half of a cover over 800 px, so 1000x1000
		            	  // becomes 500x500. It keeps 70% of a cover over 600 px, so 700x700
		            	  // becomes 490x490.
		            	  if(width>800 || height>800)
		            		  albumArt=Bitmap.createScaledBitmap(temp, 
		            				  width-(int) (width*0.5), height-(int) (height*0.5), true);
		            	  else
		            	  if(width>600 || height>600)
		            		  albumArt=Bitmap.createScaledBitmap(temp, 
		            				  width-(int) (width*0.3), height-(int) (height*0.3), true);
			              else
		            	  albumArt=temp;
		              }
		              }
		            else
		              if(currentUI.equalsIgnoreCase("Widget"))
			              {
			            	  
			            	   final Bitmap temp=BitmapFactory.decodeFile(albumCoverFile.getAbsolutePath(), options);
			              
			              if(temp!=null)
			              {   
			            	  final int width=temp.getWidth();
			            	  final int height=temp.getHeight();
			            	  
			            	  // For the widget, covers over 800 px keep 30% (1000 becomes 300) and
			            	  // covers over 600 keep half. Covers of 600 px or less on both sides
			            	  // are used as they are.
			            	  if(width>800 || height>800)
			            		  albumArt=Bitmap.createScaledBitmap(temp, 
			            				  width-(int) (width*0.7), height-(int) (height*0.7), true);
			            	  else
			            	  if(width>600 || height>600)
			            		  albumArt=Bitmap.createScaledBitmap(temp, 
			            				  width-(int) (width*0.5), height-(int) (height*0.5), true);
			            	  else
			            	  albumArt=temp;
			              } 
			              }
		            	  else
		            	  {		            		  
		            		   options.outHeight = 90 ;
		            		   options.outWidth = 90 ;
		            		   options.inTempStorage = AudioController.tempStorage;
		            		   // Every other UI gets the decoded cover scaled to exactly 90x90,
		            		   // whatever its aspect ratio.
		            		   final Bitmap temp=BitmapFactory.decodeFile(albumCoverFile.getAbsolutePath(), options);
		            		   if(temp!=null)
		            		   albumArt=Bitmap.createScaledBitmap(temp
		            	    			,90,90, true);	  
		            	  }
		              
                    	     
            }
            else
               {
            	albumArt=null;
               }      
          }
    }
    catch(OutOfMemoryError e)
    {
    	if(BoomService.isLoggable)
    		e.printStackTrace();	    	
    }
          
      }    

    else
    try 
    {
    // Outside the album list, nothing is decoded while the list is busy scrolling, and the method
    // returns null.
    if(!listBusy)
	if (sdcardState.contentEquals(android.os.Environment.MEDIA_MOUNTED)) 
	{ 
        final File newDir = new File(Environment.getExternalStorageDirectory() + 
        		java.io.File.separator + "Boom-Box Album Arts");
        
        final File albumCoverFile = new File(newDir + java.io.File.separator + album_id + ".png"); 
             
        if (albumCoverFile.exists()) 
        {   
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inTempStorage = AudioController.tempStorage;
                       
	              if(currentUI.equalsIgnoreCase("MediaPlayerUI"))
	              {
	            	  Bitmap temp=BitmapFactory.decodeFile(albumCoverFile.getAbsolutePath(), options);
	            	  
	              if(temp!=null)
	              {    
	            	  // The reflection is added before sizing, so the thresholds apply to the
	            	  // taller bitmap. In the reflecting case a 600x600 cover becomes 600x900,
	            	  // which is over 800, so it ends up 300x450.
	            	  temp=getReflectedBitmap(temp);
	            	  final int width=temp.getWidth();
	            	  final int height=temp.getHeight();
	            	  
	            	  if(width>800 || height>800)
	            		  albumArt=Bitmap.createScaledBitmap(temp, 
	            				  width-(int) (width*0.5), height-(int) (height*0.5), true);
	            	  else
	            	  if(width>600 || height>600)
	            		  albumArt=Bitmap.createScaledBitmap(temp, 
	            				  width-(int) (width*0.3), height-(int) (height*0.3), true);
		              else
	            	  albumArt=temp;
	              }
	              }
	            else
	              if(currentUI.equalsIgnoreCase("Widget"))
		              {
		            	  
		            	   final Bitmap temp=BitmapFactory.decodeFile(albumCoverFile.getAbsolutePath(), options);
		              
		              if(temp!=null)
		              {   
		            	  final int width=temp.getWidth();
		            	  final int height=temp.getHeight();
		            	  
		            	  if(width>800 || height>800)
		            		  albumArt=Bitmap.createScaledBitmap(temp, 
		            				  width-(int) (width*0.7), height-(int) (height*0.7), true);
		            	  else
		            	  if(width>600 || height>600)
		            		  albumArt=Bitmap.createScaledBitmap(temp, 
		            				  width-(int) (width*0.5), height-(int) (height*0.5), true);
		            	  else
		            	  albumArt=temp;
		              } 
		              }
	            	  else
	            	  {		            		  
	            		   options.outHeight = 90 ;
	            		   options.outWidth = 90 ;
	            		   options.inTempStorage = AudioController.tempStorage;
	            		   final Bitmap temp=BitmapFactory.decodeFile(albumCoverFile.getAbsolutePath(), options);
	            		   if(temp!=null)
	            		   albumArt=Bitmap.createScaledBitmap(temp
	            	    			,90,90, true);	  
	            	  }
	              
                	     
        }
        else
           {
           	albumArt=null ;
           }
    }
    }
    catch(OutOfMemoryError e)
    {
    	if(BoomService.isLoggable)
    		e.printStackTrace();	    	
    }
    
     return albumArt;
   }

        
    /**
     * Adapter for the now-playing list with fast-scroll sections. Sections come from an
     * AlphabetIndexer over the title column, whose section letters start with a space.
     */
    public static class NowPlaying_DataAdapter extends BaseAdapter implements SectionIndexer 
	 {
		 
 		static class ViewHolder 
 		{
 			TextView txtNowPlaying,txtCurrentDuration,mediaAlbum;
 			ImageView mediaArt;
 		}
 		
 		/**
 		 * The cursor is static, so each new adapter replaces the one that existing adapters read.
 		 * getCount and getView of all instances then follow the latest cursor.
 		 */
 		public static Cursor c;  
 		AlphabetIndexer alphaIndexer;
 		
 		
 		public NowPlaying_DataAdapter(Context context,Cursor cursor)
 		{
 			c = cursor;
 			alphaIndexer = new AlphabetIndexer(c, 
 					c.getColumnIndex("title"), " ABCDEFGHIJKLMNOPQRSTUVWXYZ");
 		}
 		
 		/**
 		 * The now-playing list shown by this adapter, or null when it shows a cursor.
 		 */
 		ArrayList<? extends PlaylistItem2> items;
 		
 		/**
 		 * Shows the list through a cursor of its rows, which notifyDataSetChanged rebuilds.
 		 */
 		public NowPlaying_DataAdapter(Context context,ArrayList<? extends PlaylistItem2> list)
 		{
 			this(context, listCursor(list));
 			items = list;
 		}
 		
 		/**
 		 * One row per list item, under the columns getView reads.
 		 */
 		static Cursor listCursor(ArrayList<? extends PlaylistItem2> list)
 		{
 			// _id is the item's index in the list, and album_id is passed through so getView can
 			// look up the cached cover.
 			final MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "title", "artist", "album", "duration", "album_id"});
 			for (int i = 0; i < list.size(); i++)
 			{
 				final PlaylistItem2 item = list.get(i);
 				cursor.addRow(new Object[] {i, item.getTitle(), item.getArtist(), item.getAlbum(), item.getDuration(), item.getAlbumId()});
 			}
 			return cursor;
 		}
 		
 		@Override
 		public void notifyDataSetChanged()
 		{
 			if (items != null)
 			{
 				// The cursor is a copy taken at build time, so it is rebuilt here for additions or
 				// removals in the list to show. The indexer must get the new cursor too, or its
 				// sections would point at stale rows.
 				c = listCursor(items);
 				alphaIndexer.setCursor(c);
 			}
 			super.notifyDataSetChanged();
 		}
 		

 		public int getCount() 
 		{
 			return c.getCount();  
 		}

 		public Object getItem(int pos) 
 		{
 			// The position itself is returned, since rows are backed by cursor positions rather
 			// than objects.
 			return pos;  
 		}

 		public long getItemId(int pos) 
 		{
 			return pos; 
 		}
 		
 		
 		@Override
 		public View getView(int position, View convertView, ViewGroup parent) 
 		{
 			try 
 			{
 				// Row building is run at display priority, raised only when the thread is not
 				// already at it.
 				if (android.os.Process.getThreadPriority(android.os.Process.myTid()) != android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY)
 	            	android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);

	 				final ViewHolder holder;
	 			
	 				// Each column read below takes the current cursor row, so the cursor has to be
	 				// moved first.
	 				c.moveToPosition(position);
	 			
	 				if (convertView == null) 
	 				{
	 					final LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.
	 					getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 					// Layout and view ids are looked up by name in the current skin package,
	 					// so a skin that lacks one of these ids leaves that holder field null. The
	 					// null checks further down depend on that.
	 					convertView = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources()
	 			 				.getIdentifier("now_playing_list", "layout", AddOn_Manager_Service.SkinPackageName), null);
	 	            
	 					holder = new ViewHolder();
	 					holder.txtNowPlaying = (TextView) convertView.findViewById(AddOn_Manager_Service.skinsContext.getResources()
	 				 				.getIdentifier("txtNowPlayingTitle", "id", AddOn_Manager_Service.SkinPackageName));
	 					holder.txtCurrentDuration = (TextView) convertView.findViewById(AddOn_Manager_Service.skinsContext.getResources()
	 				 				.getIdentifier("txtNowPlayingDuration", "id", AddOn_Manager_Service.SkinPackageName));
	 					holder.mediaArt = (ImageView) convertView.findViewById(AddOn_Manager_Service.skinsContext.getResources()
	 				 				.getIdentifier("nowplaying_row_icon", "id", AddOn_Manager_Service.SkinPackageName));
	 					convertView.setTag(holder); 	               
	 				}
	 				else
	 				{
	 					holder = (ViewHolder) convertView.getTag();
	 				}
	 			
	 				if (!getStringFromColumn(c, "artist").equalsIgnoreCase("<unknown>")) 
	 	            {
	 	               if(getStringFromColumn(c, "artist").length()>15)
	 		            	{
	 		            	final String mediaTitle = getStringFromColumn(c, "artist").replaceAll("\n", "");
	 		            	final String ModifiedMediaTitle =mediaTitle.substring(0, 15) + "...";
	 		            	getStringFromColumn(c, "artist");
	 		            	}
	 	            	else
	 	            	{
	 	            	MediaPlayerUI.getStringFromColumn(c, "artist");
	 	            	MediaPlayerUI.getStringFromColumn(c, "artist");
	 	            	
	 	            		}
	 		    		}
	 	            
	 	            final String newMediaAlbum;
	 	            
	 	            // A null album value counts as unknown.
	 	            if (getStringFromColumn(c, "album")==null || getStringFromColumn(c, "album").equalsIgnoreCase("<unknown>"))
	 	            {
	 	            	newMediaAlbum="Unknown Album";
	 	            }
	 	            else
	 	            	if(getStringFromColumn(c, "album").length()>15)
	 	            	{
	 	            	final String mediaAlbum = getStringFromColumn(c, "album").replaceAll("\n", "");
	 	            	final String ModifiedMediaAlbum =mediaAlbum.substring(0, 15) + "...";
	 	            	newMediaAlbum=ModifiedMediaAlbum;
	 	            	}
	 	            	else
	 	            	{
	 	            		newMediaAlbum=getStringFromColumn(c, "album");
	 	            	}
	 	            
	 	          	
	 	          final String MediaTitle=getStringFromColumn(c, "title"); 		 	          
	 	          final String durationValue=getStringFromColumn(c, "duration");
	 	          // Duration is stored in milliseconds. A value that is not a number throws
	 	          // NumberFormatException, which the outer catch swallows, so the row is returned
	 	          // without its new text.
	 	          final int temp=durationValue==null ? 0 : Integer.valueOf(durationValue);	

	 	         final String MediaDuration=""+(temp/1000);	 	          
	 				
	 	            if(holder.txtNowPlaying!=null)
	 	            holder.txtNowPlaying.setText(MediaTitle);
	 	            if(holder.txtCurrentDuration!=null)
	 	            holder.txtCurrentDuration.setText(newMediaAlbum);	
	 	          
	 	          Bitmap albumArt=null;
					
					try
	 				{
			    		 // Art is only set when the row has a visible icon view.
			    		 if(holder.mediaArt!=null)
			    		 if(holder.mediaArt.getVisibility() == View.VISIBLE)
			    		 {
					    		 // With the playlist_art preference off, every row shows the
					    		 // placeholder.
					    		 if(BoomService.sharedMediaPrefs
	 								 .getBoolean("playlist_art",false)==true)
					    		 {					     
					    			
					    			final String albumIdValue=getStringFromColumn(c, "album_id");
					    			final String currentUI="ListUI";
					    			   				     					
					    			   try
								    	{
							    		 if(mBusy==false)
							    		 {
							    			// ListUI with an empty list type takes getMediaArt's
							    			// non-album path, which with mBusy false yields a
							    			// 90x90 cover or null. A missing album id skips the
							    			// lookup and leads to the placeholder.
							    			albumArt =albumIdValue==null ? null : getMediaArt(Long.parseLong(albumIdValue),currentUI,"",mBusy);	
										
								    		if(albumArt!=null)
								    		{															
						    					holder.mediaArt.setImageBitmap(albumArt);
											}
											else
											{
												if(unknownAlbumArt==null)
												unknownAlbumArt = BitmapFactory.decodeResource(
										    			 AddOn_Manager_Service.skinsContext.getResources(),
										    			 AddOn_Manager_Service.skinsContext.getResources()
						 				                 .getIdentifier("albumart_mp_unknown", "drawable", AddOn_Manager_Service.SkinPackageName));			    		
										    	
									    	    holder.mediaArt.setImageBitmap(unknownAlbumArt);
							    	        }
							    		 }
										}
								    	catch(java.lang.OutOfMemoryError e)
								    	{    
								    		if(BoomService.isLoggable)
								    			e.printStackTrace();
								    	}	
					    		 }	
					    		 else
					    		 {
					    			 try
					    			 {
					    			 if(unknownAlbumArt==null)
									    	 unknownAlbumArt = BitmapFactory.decodeResource(
									    			 AddOn_Manager_Service.skinsContext.getResources(),
									    			 AddOn_Manager_Service.skinsContext.getResources()
					 				                 .getIdentifier("albumart_mp_unknown", "drawable", AddOn_Manager_Service.SkinPackageName));
										   
									    holder.mediaArt.setImageBitmap(unknownAlbumArt);
									   
					    			 }
								    	catch(java.lang.OutOfMemoryError e)
								    	{    
								    		if(BoomService.isLoggable)
								    			e.printStackTrace();
								    	}	
					    		 }
			    		 }			    
							} 	
	 					catch(java.lang.OutOfMemoryError e)
	 		    		{
	 						if(BoomService.isLoggable)
	 							e.printStackTrace();
	 		    		}
	            } 
 			catch(Exception e)
	    	{    
 				if(BoomService.isLoggable)
 					e.printStackTrace();
	    	}
 			return convertView; 
 			}

        @Override
		public int getPositionForSection(int section) 
        {
			return alphaIndexer.getPositionForSection(section);
		}

		@Override
		public int getSectionForPosition(int position) 
		{
			return alphaIndexer.getSectionForPosition(position);
		}

		@Override
		public Object[] getSections() 
		{
			return alphaIndexer.getSections();
		}	
	 }
    	
    /**
     * Art for a file: the picture embedded in the file at path, else the cached cover of
     * album_id as the four-argument form loads it. While listBusy nothing is decoded.
     */
    public static Bitmap getMediaArt(String path,long album_id,String currentUI,String globalListType,boolean listBusy)
    {
    	// The embedded picture takes precedence over the cached cover, and the cache is read only
    	// when there is no embedded picture.
    	Bitmap albumArt=null;
    	
    	// With listBusy true or no path, the embedded-picture step is skipped. The fallback call
    	// then also returns null unless the list type is "Album".
    	if(!listBusy && path!=null && path.length()>0)
    	{
    		final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    		try
    		{
    			retriever.setDataSource(path);
    			final byte[] picture = retriever.getEmbeddedPicture();
    			if(picture!=null)
    			{
    				final BitmapFactory.Options options = new BitmapFactory.Options();
    				options.inTempStorage = tempStorage;
    				albumArt = BitmapFactory.decodeByteArray(picture, 0, picture.length, options);
    				// List rows get the same 90x90 size as the cached covers.
    				if(albumArt!=null && currentUI.equalsIgnoreCase("ListUI"))
    					albumArt = Bitmap.createScaledBitmap(albumArt, 90, 90, true);
    			}
    		}
    		catch(Exception e)
    		{
    			if(BoomService.isLoggable)
    				e.printStackTrace();
    		}
    		catch(OutOfMemoryError e)
    		{
    			if(BoomService.isLoggable)
    				e.printStackTrace();
    		}
    		finally
    		{
    			// The retriever is released even when reading fails, and an error during release
    			// is ignored.
    			try { retriever.release(); } catch(Exception e) {}
    		}
    	}
    	
    	// The fallback receives the same arguments, so its sizing and busy rules apply to it.
    	if(albumArt==null)
    		albumArt = getMediaArt(album_id, currentUI, globalListType, listBusy);
    	
    	return albumArt;
    }
    
    /**
     * Downloads and decodes the image at url; null when that fails.
     */
    public static Bitmap GetImageFromURLTask(String url)
    {
    	HttpURLConnection connection = null;
    	try
    	{
    		connection = (HttpURLConnection) new URL(url).openConnection();
    		connection.setConnectTimeout(15000);
    		connection.setReadTimeout(15000);
    		final InputStream in = connection.getInputStream();
    		try
    		{
    			final BitmapFactory.Options options = new BitmapFactory.Options();
    			// A fresh buffer of the same size is used, so this decode does not write into the
    			// shared tempStorage that the other decodes use.
    			options.inTempStorage = new byte[tempStorage.length];
    			return BitmapFactory.decodeStream(in, null, options);
    		}
    		finally
    		{
    			in.close();
    		}
    	}
    	catch(Exception e)
    	{
    		if(BoomService.isLoggable)
    			e.printStackTrace();
    	}
    	catch(OutOfMemoryError e)
    	{
    		if(BoomService.isLoggable)
    			e.printStackTrace();
    	}
    	finally
    	{
    		// The connection is closed after every outcome, including the early return of the
    		// bitmap.
    		if(connection!=null)
    			connection.disconnect();
    	}
    	return null;
    }
    
    /**
     * The screen size class (Configuration.SCREENLAYOUT_SIZE_SMALL ... XLARGE) of the context.
     * Its resources are kept as AddOn_Manager_Service.DefaultRes for later configuration reads.
     */
    public static int checkScreenSize(Context context)
    {
    	// Stores the resources in DefaultRes for getReflectedBitmap. The mask keeps only the size
    	// bits of screenLayout, so the result can be compared with the SCREENLAYOUT_SIZE_
    	// constants.
    	AddOn_Manager_Service.DefaultRes = context.getResources();
    	return AddOn_Manager_Service.DefaultRes.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }
    
    /**
     * True when the app's heap limit is large enough for the full-size backgrounds; false on
     * devices with a small heap (under 24 MB).
     */
    public static boolean useFancyBackround(MediaLibraryUI activity)
    {
    	// 24 MB is 25165824 bytes, and a heap limit of exactly that amount counts as large enough.
    	return Runtime.getRuntime().maxMemory() >= 24L * 1024 * 1024;
    }
    	
/**
 * Builds minutes and seconds as MM:SS, each padded to two digits. For 3725 seconds, hours is 1 and
 * the remaining 125 seconds give "02:05".
 */
static String formatIntoHHMMSS(int secsIn)
{
	int hours = secsIn / 3600,
	remainder = secsIn % 3600,
	minutes = remainder / 60,
	seconds = remainder % 60;


	final StringBuilder strbuil= new StringBuilder().
	append((minutes < 10 ? "0" : "") + minutes)
    .append(":").append((seconds < 10 ? "0" : "") + seconds);
	
	return strbuil.toString();
	}

static String APIKEY = "YOUR_API_KEY";


}
