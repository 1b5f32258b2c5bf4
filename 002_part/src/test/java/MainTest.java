import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Random;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Plays the cave game hosted by AppletViewer from Main.html. The timer thread is stopped and
 * frames are drawn by hand on the event thread, so the run goes the same every time.
 */
class MainTest {

    @Test
    void runStartsClimbsAndEndsOnAWall() throws Exception {
	Main game = (Main) AppletViewer.open( "Main.html" );
	EventQueue.invokeAndWait( () -> {
	    game.stop();
	    game.generator = new Random( 1 );
	    Graphics g = new BufferedImage( 640, 480, BufferedImage.TYPE_INT_RGB ).getGraphics();
	    game.dispatchEvent( new MouseEvent( game, MouseEvent.MOUSE_PRESSED, 0, 0, 100, 100, 2, false, MouseEvent.BUTTON1 ) );
	    assertFalse( game.isStoped );
	    // The 3-2-1-GO count holds the ship still for 8 segments of 16 frames at speed 10.
	    for ( int i = 0; i < 130; i++ ) {
		game.update( g );
	    }
	    assertEquals( 8, game.distance );
	    assertTrue( game.score > 0 );
	    assertEquals( 0, game.press );
	    game.dispatchEvent( new KeyEvent( game, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED ) );
	    assertEquals( 1, game.press );
	    int y = game.wormy;
	    for ( int i = 0; i < 10; i++ ) {
		game.update( g );
	    }
	    assertTrue( game.wormy < y && game.velocity < 0 );
	    game.dispatchEvent( new KeyEvent( game, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED ) );
	    // Falling with Up released soon meets the bottom wall.
	    for ( int i = 0; i < 100 && ! game.isStoped; i++ ) {
		game.update( g );
	    }
	    assertTrue( game.isStoped && game.wormy > 240 );
	    assertEquals( game.score, game.topscore );
	} );
    }
}
