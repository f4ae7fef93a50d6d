package MelnoVio;

import javax.microedition.lcdui.Image;

/**
 * Resizes the game's art to the screen and holds the exit button that every state draws at the
 * bottom right.
 */
final class ImageScaler {
    static Image exitImage = ImageScaler.load("/res/exit.png");

    private ImageScaler() {
    }

    private static Image load(String path) {
        try {
            return Image.createImage(path);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * A new image of width by height, each pixel taken from the nearest source pixel, alpha kept.
     */
    static Image scale(Image source, int width, int height) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] sourcePixels = new int[sourceWidth * sourceHeight];
        source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; ++y) {
            int sourceRow = y * sourceHeight / height * sourceWidth;
            for (int x = 0; x < width; ++x) {
                pixels[y * width + x] = sourcePixels[sourceRow + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }
}
