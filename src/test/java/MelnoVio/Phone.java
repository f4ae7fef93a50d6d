package MelnoVio;

import java.lang.reflect.Field;
import java.util.Timer;

import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game on MicroEmulator's in-process host, as the phone starts it, and reads what the
 * canvas shows.
 */
final class Phone {
    private Phone() {
    }

    /**
     * The running midlet in its main menu, started on a 240x320 screen when none runs yet; returns
     * once its canvas is shown, so that every repaint paints before refreshScreen returns. Without
     * timerTicks the canvas's timer never ticks, and a test runs the match flow itself.
     */
    static ApplicationMidlet start(boolean timerTicks) throws Exception {
        if (!(MIDletBridge.getCurrentMIDlet() instanceof ApplicationMidlet)) {
            Headless.main(new String[]{"--resizableDevice", "240", "320", "--rms", "memory", "--appclassloader", "system", "MelnoVio.ApplicationMidlet"});
        }
        ApplicationMidlet midlet = (ApplicationMidlet) MIDletBridge.getCurrentMIDlet();
        for (int i = 0; i < 400 && !midlet.canvas.isShown(); ++i) {
            Thread.sleep(5);
        }
        if (!timerTicks) {
            stopTimer(midlet.canvas);
        }
        midlet.showMainMenu();
        return midlet;
    }

    private static void stopTimer(BallGameCanvas canvas) throws Exception {
        Field field = BallGameCanvas.class.getDeclaredField("timer");
        field.setAccessible(true);
        if (field.get(canvas) == null) {
            field.set(canvas, new Timer());
        }
        ((Timer) field.get(canvas)).cancel();
    }

    static Object field(Object owner, String name) throws Exception {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    /**
     * The colour at x, y of one frame painted by the canvas.
     */
    static int pixel(BallGameCanvas canvas, int x, int y) {
        Image frame = Image.createImage(240, 320);
        canvas.paint(frame.getGraphics());
        return colour(frame, x, y);
    }

    static int colour(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /**
     * The flat colour of one of the canvas's placeholder images.
     */
    static int colourOf(Object owner, String imageName) throws Exception {
        return colour((Image) field(owner, imageName), 0, 0);
    }

    static void tap(BallGameCanvas canvas, int x, int y) {
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
    }
}
