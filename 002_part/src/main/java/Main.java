/*
 * Runs a side-scrolling cave game in an applet. A background thread asks for a repaint every 50
 * ms, update draws each frame into an offscreen image, and paint either shows the start screen or
 * advances one frame by scrolling the cave in updateBackground and then moving and
 * collision-testing the ship in updatePlayer. The key and mouse handlers only change shared fields
 * (press, go, pause, isStoped, finished), which the next frame reads. press picks the ship's mode:
 * 2 holds it still, 1 climbs and 0 falls. A collision sets isStoped, and a double-click calls
 * init() to reset the game state before play resumes.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Random;

public class Main extends Applet
    implements KeyListener, Runnable, MouseListener {

    /**
     * The animation loop runs only while this field still refers to its own thread, so stop() ends
     * the loop by setting it to null.
     */
    Thread th;
    private Image dbImage;
    private Graphics dbg;
    Color background, text, rock, ship, ship2;
    boolean isStoped = true, runner;
    boolean finished = false;
    /**
     * line1 and line2 hold the y of the top and bottom cave walls at each vertex and linex holds
     * the vertex x. distance counts cave segment shifts, not pixels, and cavediff is the vertical
     * room left for the top wall.
     */
    int pause = 1, distance = 0, press = 2, score = 0, h, w, status = 0, line1[], line2[], linex[], diff, caveheight = 240, cavediff;
    /**
     * velocity is the ship's vertical step per frame; go set to 1 lets the cave scroll and 0
     * freezes it.
     */
    int linenum = 4, speed = 10, caveangle, wormx, wormy, velocity, topscore = 0, go;
    Random generator = new Random();

    public void init() {
        h = getSize().height;
        w = getSize().width;
        background = new Color(255, 255, 255);
        text = Color.black;
        rock = new Color(228, 228, 228);
        ship = new Color(203, 228, 228);
        ship2 = new Color(153, 178, 178);
        setBackground(background);
        velocity = 0;
        finished = false;
        wormx = 160;
        wormy = 240;
        press = 2;
        score = 0;
        distance = 0;
        speed = 10;
        go = 1;
        line1 = new int[7];
        line2 = new int[7];
        linex = new int[7];
        line1[0] = 120;
        line2[0] = 360;
        line1[1] = 120;
        line2[1] = 360;
        caveheight = 240;
        // With a 480-pixel-high applet this gives 480 - (20 + 240) = 220, the upper bound for a
        // new top-wall vertex, so the bottom wall stays above the 20-pixel strip at the bottom.
        cavediff = h - (20 + caveheight);
        caveangle = 30;
        // The first two vertices are level at 120 and each later one drifts by -10 to 9 pixels
        // from the previous one.
        for (int i = 2; i < 6; i++) {
            line1[i] = generator.nextInt(20) - 10 + line1[i - 1];
            line2[i] = line1[i] + caveheight;
        }
        // Vertices sit w/linenum apart, for example 0, 160, 320, 480, 640, 800 for a 640-pixel
        // width.
        for (int i = 0; i < 6; i++) {
            linex[i] = i * w / linenum;
        }
        // init() runs again for each new game, so the listeners are added once only
        removeKeyListener(this);
        removeMouseListener(this);
        addKeyListener(this);
        addMouseListener(this);
    }

    public void start() {
        if (th == null) {
            th = new Thread(this);
            th.start();
        }
    }

    public void run() {
        Thread thisThread = Thread.currentThread();
        while (th == thisThread) {
            repaint();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    public void stop() {
        isStoped = true;
        if (th != null) {
            th = null;
        }
    }

    public void destroy() {
        isStoped = true;
        runner = false;
    }

    public void mousePressed(MouseEvent e) {
        if (isStoped) {
            if (e.getClickCount() == 2) {
                isStoped = false;
                init();
            }
        }
    }

    public void mouseClicked(MouseEvent e) {}

    public void mouseReleased(MouseEvent e) {}

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    public void updateBackground() {
        // The cave moves left only while go is 1, so pausing or finishing freezes it in place.
        for (int i = 0; i < 6; i++) {
            if (go == 1) {
                linex[i] = linex[i] - speed;
            }
        }
        // Each wall polygon closes against y = 20 or y = 460 so the rock fills the space outside
        // the tunnel.
        int poly1x[] = {
            0, linex[0], linex[1], linex[2], linex[3], linex[4], linex[5], 640
        };
        int poly1y[] = {
            20, line1[0], line1[1], line1[2], line1[3], line1[4], line1[5], 20
        };
        int poly2x[] = {
            0, linex[0], linex[1], linex[2], linex[3], linex[4], linex[5], 640
        };
        int poly2y[] = {
            460, line2[0], line2[1], line2[2], line2[3], line2[4], line2[5], 460
        };
        dbg.setColor(rock);
        dbg.fillPolygon(poly2x, poly2y, 8);
        dbg.fillPolygon(poly1x, poly1y, 8);

        dbg.setColor(text);
        // distance grows once per segment shift, about every 16 frames at speed 10, so "3", "2"
        // and "1" each show for one shift and "GO!" for two; at 8 press becomes 0 and the ship
        // starts to fall.
        if (press == 2) {
            if (distance == 2) {
                dbg.drawString("3", wormx + 40, wormy);
            }
            if (distance == 4) {
                dbg.drawString("2", wormx + 40, wormy);
            }
            if (distance == 6) {
                dbg.drawString("1", wormx + 40, wormy);
            }
            if (distance == 7) {
                dbg.drawString("GO!", wormx + 40, wormy);
            }
            if (distance == 8) {
                dbg.drawString("GO!", wormx + 40, wormy);
                press = 0;
            }
        }
        // A shift happens once the second vertex nears the left edge, for example linex[1] goes
        // from 160 to 0 after 16 frames at speed 10.
        if (linex[1] < 5) {
            for (int i = 0; i < 5; i++) {
                line1[i] = line1[i + 1];
                line2[i] = line1[i] + caveheight;
            }
            // Setting i back to 0 forces another draw, so the loop ends only after a draw within
            // caveangle of the previous vertex, which bounds the slope of each new segment.
            for (int i = 0; i < 2; i++) {
                linex[5] = 640 + w / linenum;
                cavediff = h - (20 + caveheight);
                line1[linenum + 1] = generator.nextInt(cavediff - 20) + 20;
                if (line1[linenum + 1] > line1[linenum] + caveangle) {
                    i = 0;
                }
                if (line1[linenum + 1] < line1[linenum] - caveangle) {
                    i = 0;
                }
                line2[linenum + 1] = line1[linenum + 1] + caveheight;
            }
            // Vertices 0 to 4 are reset to their even spacing after the arrays shift down by one
            // slot.
            for (int i = 0; i < 5; i++) {
                linex[i] = i * w / linenum;
            }
            // Difficulty rises with distance: the allowed slope widens, speed steps up to 11, 12
            // and 14, and the tunnel narrows by one pixel per shift in two ranges.
            if ((distance > 0)&&(distance < 50)) {
                caveangle++;
            }
            if (distance > 50) {
                speed = 11;
            }
            if (distance > 100) {
                speed = 12;
            }
            if (distance > 200) {
                speed = 14;
            }
            if ((distance > 50)&&(distance < 100)) {
                caveheight--;
            }
            if ((distance > 100)&&(distance < 150)) {
                caveangle++;
            }
            if ((distance > 150)&&(distance < 200)) {
                caveheight--;
            }
            // After 300 shifts the game ends, which also makes the "Completed" value read 100%.
            if (distance > 300) {
                go = 0;
                press = 2;
                finished = true;
            }
            distance++;
            // diff is the slope of the current segment from the last updatePlayer call, so steeper
            // stretches add more to the score.
            if (diff < 0) {
                diff = diff * (-1);
            }
            score = score + diff;
            if (score > topscore) {
                topscore = score;
            }
        }
    }

    public void updatePlayer() {
        drawShip();
        // Under press 2 the ship holds its height; otherwise it moves first, and only then does
        // velocity change for the next frame.
        if ((press == 1)||(press == 0)) {
            wormy = wormy + velocity;
        }
        if (press == 0) {
            velocity++;
        }
        if (press == 1) {
            velocity--;
        }
        // Climbing can reach 8 pixels per frame but falling only 5.
        if (velocity > 5) {
            velocity = 5;
        }
        if (velocity < -8) {
            velocity = -8;
        }
        // Cave walls at the ship's x position; touching either one stops the game
        diff = line1[1] - line1[2];
        // The top wall is interpolated between vertex 1 and vertex 2, 160 pixels apart. For
        // example, line1 120 and 110 with linex[1] = 100 give rise = 10 * 60 / 160 = 3 in integer
        // arithmetic and a top wall at 117.
        float rise = diff * (wormx - linex[1]) / 160;
        float topwall = line1[1] - rise;
        float bottomwall = (line1[1] - rise) + caveheight;
        if (wormy < topwall) {
            isStoped = true;
        }
        if (wormy > bottomwall) {
            isStoped = true;
        }
    }

    public void drawShip() {
        dbg.setColor(ship);
        // The hull points right, with its nose at (wormx, wormy), which is the point used for the
        // collision test.
        int xv[] = {
            wormx, wormx - 5, wormx - 15, wormx - 20, wormx - 20, wormx - 15, wormx - 5
        };
        int yv[] = {
            wormy, wormy - 5, wormy - 5, wormy - 10, wormy + 10, wormy + 5, wormy + 5
        };
        dbg.fillPolygon(xv, yv, 7);
        dbg.setColor(ship2);
        dbg.drawRect(wormx - 20, wormy - 5, 15, 10);
        dbg.drawLine(wormx - 5, wormy - 5, wormx, wormy);
        dbg.drawLine(wormx - 5, wormy + 5, wormx, wormy);
        dbg.drawLine(wormx - 20, wormy - 10, wormx - 20, wormy - 5);
        dbg.drawLine(wormx - 20, wormy + 10, wormx - 20, wormy + 5);
        dbg.drawLine(wormx - 20, wormy - 10, wormx - 15, wormy - 5);
        dbg.drawLine(wormx - 20, wormy + 10, wormx - 15, wormy + 5);
    }

    public void update(Graphics g) {
        // The offscreen buffer is made once at the first frame, at the size init() read, and
        // reused after that.
        if(dbImage == null)
        {
            dbImage = createImage(w, h);
            dbg = dbImage.getGraphics();
        }
        // Overriding update clears only the offscreen image, so the visible screen does not
        // flicker between frames.
        dbg.setColor(getBackground());
        dbg.fillRect(0, 0, w, h);
        dbg.setColor(getForeground());
        paint(dbg);

        g.drawImage(dbImage, 0, 0, this);
    }

    public void paint(Graphics g) {
        // This screen shows whenever isStoped is true, both before the first game and after a
        // crash.
        if (isStoped) {
            g.setColor(text);
            g.drawString("Doubleclick to start!", 280, 230);
            g.drawString("Topscore: " + (topscore), 280, 250);
            g.drawString("For more game visit www.gamesite.example", 200, 300);
        } else {
            // White strips cover the rock edges behind the score and footer text.
            dbg.setColor(Color.white);
            dbg.fillRect(0, 0, w, 20);
            dbg.fillRect(0, h - 20, w, h);
            g.setColor(text);
            g.drawString("Sam Porter 2003 - www.gamesite.example", 0, 470);
            g.drawString("Score: " + (score), 540, 10);
            g.drawString("Completed: " + (distance * 100 / 300) + "%", 0, 10);
            // The background runs first so the ship is drawn over the rock and the collision test
            // uses the vertex positions after this frame's scroll.
            updateBackground();
            updatePlayer();
            if (finished) {
                g.drawString("Well done you have completed this game, visit www.gamesite.example to play more.", 160, 230);
                g.drawString("Press Enter to play again!", 280, 250);
                g.drawString("Or Esc to Quit", 280, 270);
            }
        }
    }

    public void keyPressed(KeyEvent e) {
        // Holding Up makes the ship climb and also resumes scrolling after a pause; during the
        // countdown it starts the ship moving at once.
        if ((e.getKeyCode() == KeyEvent.VK_UP)&&(!finished)) {
            press = 1;
            go = 1;
            pause = 1;
        }
        // pause lets P take effect only once until Up is pressed again.
        if (e.getKeyCode() == KeyEvent.VK_P&&(pause == 1)&&(!finished)) {
            go = 0;
            press = 2;
            pause = 0;
        }
        // Enter only restarts once the game is finished.
        if (e.getKeyCode() == KeyEvent.VK_ENTER&&(finished)) {
            init();
        }
    }

    public void keyTyped(KeyEvent e) {}

    public void keyReleased(KeyEvent e) {
        // Releasing Up switches the ship to falling.
        if ((e.getKeyCode() == KeyEvent.VK_UP)&&(!finished)) {
            press = 0;
            go = 1;
            pause = 1;
        }
    }
}
