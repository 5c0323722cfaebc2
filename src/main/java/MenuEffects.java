/*
 * Plays one sound at a time through a single MMAPI Player. initialize sizes the byte and type
 * slots and sets ready; load fills a slot from a resource entry, and release empties one. play
 * closes any previous Player and builds a new one from stored bytes, honouring the current sound's
 * priority. stopPlayer resets currentIndex to -1 and priority to LOW_PRIORITY. load, release and
 * isPlaying do nothing until initialize has run.
 */
import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class MenuEffects
{
	
	static int status = 0;
	
	private static Player player;
	private static boolean ready;
	public static byte[][] soundData;
	private static int[] soundTypes;
	private static int currentIndex;
	private static int priority;
	private static int state;
	
	/**
	 * state is 0 after initialize, STATE_LOADED once a Player is prefetched or stopped, and
	 * STATE_PLAYING after start.
	 */
	private static final int STATE_LOADED = 1;
	private static final int STATE_PLAYING = 2;
	
	private static final int LOW_PRIORITY = 7;
	
	/**
	 * isValidIndex accepts any index below 8, whatever count initialize was given.
	 */
	private static final int MAX_SOUNDS = 8;
	
	static final boolean isCurrentValid() {
		if ( currentIndex >= 0 && isValidIndex( currentIndex ) ) {
			return true;
		}
		return false;
	}
	
	static final int getCurrentIndex() {
		return currentIndex;
	}
	
	
	private static final boolean isValidIndex( int index ) {
		if ( index < MAX_SOUNDS ) {
			return true;
		}
		return false;
	}
	
	
	static void initialize( int soundCount ) throws Exception {
		
		soundData = new byte[ soundCount ][];
		soundTypes = new int[ soundCount ];
		
		priority = LOW_PRIORITY;
		currentIndex = -1;
		state = 0;
		ready = true;
		
	}
	
	
	
	/**
	 * The same index picks the entry inside the resource and the slot it is stored in. The type is
	 * taken from GameCanvas.resourceType after the read. A negative index returns before anything
	 * is opened.
	 */
	static void load( String resourceName, int index ) throws Exception {
		
		if ( !ready ) {
			return;
		}
		
		if ( index < 0 ) {
			return;
		}
		
		GameCanvas.openResource( resourceName );
		
		byte[] data = GameCanvas.readResource( index );
		int soundType = GameCanvas.resourceType;
		
		storeSound( data, soundType, index );
		
	}
	
	
	private static void storeSound( byte[] soundBytes, int soundType, int index ) throws Exception {
	
		if ( !ready ) {
			return;
		}
		
		soundData[ index ] = soundBytes;
		soundTypes[ index ] = soundType;
		
	}
	
	
	
	/**
	 * Only drops the stored bytes; a Player already built from them is left as it is. System.gc
	 * then asks for the memory back.
	 */
	static void release( int index ) throws Exception {
		
		if ( !ready ) {
			return;
		}
		
		if ( index < 0) {
			return;
		}
		
		if ( soundData[ index ] != null ) {
			
			soundData[ index ] = null;
			
		}
		
		System.gc();
		
	}
	
	
	
	/**
	 * The old Player is closed first, so only one exists at a time. If Manager.createPlayer
	 * throws, player stays null; play's setLoopCount then throws, and play returns false through
	 * its catch.
	 */
	private static void createPlayer( int index ) {
		
		try {
			
			stopPlayer();
			
			player = Manager.createPlayer( new ByteArrayInputStream( soundData[ index ] ), GameCanvas.getContentType( soundTypes[ index ] ) );
			if ( player == null ) {
				return;
			}
			
			player.realize();
			player.prefetch();
			
			Thread.sleep( 15L );
			
			state = STATE_LOADED;
			
		} catch ( Exception exception ) {
			
		}
		
	}
	
	
	
	/**
	 * Example: with a sound at priority 3 current, a request at level 5 is refused, while a
	 * request at level 2 replaces it.
	 */
	static boolean play( int index, int loopCount, int priorityLevel ) {
		
		// -1 stands for 1000 loops, 0 for endless looping
		if ( loopCount == -1 ) {
			loopCount = 1000;
		}
		
		try {
			
			// While GameScreen.debugMode is false, every call reports success without playing
			// anything.
			if ( GameScreen.debugMode == false ) {
				return true;
			}
			
			if ( index < 0 ) {
				return false;
			}
			
			if ( currentIndex >= 0 ) {
			// Check priority if something is already playing
			
				if ( priority < priorityLevel ) {
				// Current sound outranks the new one (lower value = higher priority)
					return false;
				}
				
				if ( currentIndex == index && isPlaying() ) {
				// Same sound already playing
					return true;
				}
				
			}
			
			createPlayer( index );
			
			if ( loopCount == 0 ) {
				player.setLoopCount( -1 );
			} else {
				player.setLoopCount( loopCount );
			}
			
			player.start();
			currentIndex = index;
			state = STATE_PLAYING;
			priority = priorityLevel;
			
			return true;
			
		} catch ( Exception playException ) {
			return false;
		}
		
	}
	
	
	
	/**
	 * Does nothing while no sound is current and no player object exists.
	 */
	private static void stopPlayer() {
		
		if ( currentIndex < 0 && player == null ) {
			return;
		}
		
		try {
			
			if ( player == null ) {
			// Just reset state
				currentIndex = -1;
				priority = LOW_PRIORITY;
				return;
			}
			
			// Stop the player
			try {
				// Stop and close sit in separate try blocks, so close still runs when stop throws.
				player.stop();
			} catch ( Exception stopException ) {
			}
			state = STATE_LOADED;
			
			// Close and release
			try {
				player.close();
			} catch ( Exception closeException ) {
			}
			player = null;
			
			currentIndex = -1;
			priority = LOW_PRIORITY;
			return;
			
		} catch ( Exception resetException ) {
		}
		
	}
	
	
	
	/**
	 * The Player's own state is checked last because a sound that ends by itself leaves state at
	 * STATE_PLAYING here.
	 */
	protected static boolean isPlaying() throws Exception {
		
		if ( !ready ) {
			return false;
		}
		
		if ( currentIndex < 0 ) {
			return false;
		}
		
		if ( state != STATE_PLAYING ) {
			return false;
		}
		
		if ( player == null ) {
			return false;
		}
		
		if ( player.getState() != Player.STARTED ) {
			return false;
		}
		
		return true;
		
	}
	
	
	static void stop() {
		stopPlayer();
	}
	
}
