/*
 * Runs a line-by-line command interpreter over standard input that keeps one image in memory. load
 * replaces that image from a file, convolve gaussian blurs it in place, save writes it out in a
 * named format, help prints usage text and exit ends the loop. main puts each line into a
 * StringBox, takes the first word as the command and hands the box on, so each handler pulls its
 * own arguments from what is left. Problems are printed and the loop goes on with the image
 * unchanged. A prompt appears only when a console is attached.
 */
package ixrenia.extras;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.imageio.ImageIO;

/**
 * Perform arbitrary operations on image files.
 */
public class ImageTool {
        
        /**
         * A shift and the mask pick one 8-bit channel out of a packed ARGB int. The mask is needed
         * because >> copies the sign bit: 0x80FF4020 >> RED_SHIFT is 0xFFFF80FF, and & BYTE_MASK
         * leaves 0xFF.
         */
        private static final  int  BYTE_MASK  = 0xff;
        private static final  int ALPHA_SHIFT = 24;
        private static final  int   RED_SHIFT = 16;
        private static final  int GREEN_SHIFT =  8;
        private static final  int  BLUE_SHIFT =  0;
        
        /** Small class to allow strings to be passed by reference. */
        private static class StringBox {
                
                /**
                 * Holds the unread remainder of the line; it is null once no words are left, and
                 * handlers test that to detect a missing argument.
                 */
                public String string;
                
                /**
                 * Get the next command from the box.
                 * @return  The first part of the string in the box. {@code null} if there are no remaining commands.
                 */
                public String getNextCommand() {
                        // Once the box is empty, every further call returns null and leaves the
                        // box as it is.
                        if (string == null)  return null;
                        // Only the first run of spaces splits the string, so "save png my
                        // file.png" yields "save" and leaves "png my file.png". A leading space
                        // yields an empty first word, and a trailing space leaves string as ""
                        // rather than null, so callers also check for "".
                        String[] spl = string.split(" +", 2);
                        string = spl.length > 1 ? spl[1] : null;
                        return spl[0];
                }
        }
        
        
        /**
         * Null until the first successful load; save and convolve refuse to run while it is null.
         */
        private BufferedImage image = null;
        
        
        private ImageTool() {}
        
        /**
         * Opens an image file specified by the next part of the given string box.
         * @param  b  The command line box.
         */
        private void loadCommand(StringBox b) {
                // The whole rest of the line is the file name, spaces included, so no further word
                // is taken from the box.
                if (b.string == null) {
                        System.out.println("Expected: filename");
                        return;
                }
                try {
                        // On failure the previously loaded image stays in place. read returns null
                        // when no reader knows the file's format.
                        BufferedImage read = ImageIO.read(new File(b.string));
                        if (read == null)
                                System.out.println("Error loading file: unknown image format");
                        else
                                image = read;
                } catch (IOException e) {
                        System.out.println("Error loading file: " + e.getMessage());
                }
        }
        
        /**
         * Saves the current image to the file specified by the next two parts of the given string box.
         * @param  b  The command line box.
         */
        private void saveCommand(StringBox b) {
                // The format is a single word; the file name is everything after it, spaces
                // included.
                String format = b.getNextCommand();
                if (format == null || format.equals("")) {
                        System.out.println("Expected: format, filename");
                        return;
                }
                if (b.string == null) {
                        System.out.println("Expected: filename");
                        return;
                }
                // Checked after the arguments, so a malformed command is reported as such even
                // when no image is loaded.
                if (image == null) {
                        System.out.println("Error saving file: no image loaded");
                        return;
                }
                try {
                        // write returns false, and writes nothing, when no writer takes this image
                        // in the format.
                        if (!ImageIO.write(image, format, new File(b.string)))
                                System.out.println("Error saving file: no " + format + " writer for this image");
                } catch (IOException e) {
                        System.out.println("Error saving file: " + e.getMessage());
                }
        }
        
        /**
         * Convolves the image with the kernel specified by the next parts of the given string box.
         * @param  box  The command line box.
         */
        private void convolveCommand(StringBox box) {
                // Only "gaussian" is recognised; any words after sigma stay in the box and are
                // dropped when main reads the next line.
                String kernel = box.getNextCommand();
                if (kernel == null || kernel.equals("")) {
                        System.out.println("Expected: kernal");
                        return;
                }
                if (kernel.equals("gaussian")) {
                        double sigma;
                        {
                                String sSigma = box.getNextCommand();
                                if (sSigma == null) {
                                        System.out.println("Expected: sigma");
                                        return;
                                }
                                // An empty word left by a trailing space fails parseDouble and
                                // gets the same message as a missing sigma.
                                try {
                                        sigma = Double.parseDouble(sSigma);
                                } catch (NumberFormatException e) {
                                        System.out.println("Expected: sigma");
                                        return;
                                }
                        }
                        if (image == null) {
                                System.out.println("Error convolving image: no image loaded");
                                return;
                        }
                        
                        // Each pixel sums over its whole row and then its whole column, with no
                        // kernel cut-off, so the work grows as w*h*(w+h).
                        int w = image.getWidth();
                        int h = image.getHeight();
                        int[] rgb = new int[w*h];
                        double[] tmpR = new double[w*h];
                        double[] tmpG = new double[w*h];
                        double[] tmpB = new double[w*h];
                        // getRGB converts whatever the image stores into packed default ARGB,
                        // row-major with scan width w; the index y*w+x and the channel shifts rely
                        // on this.
                        image.getRGB(0, 0, w, h, rgb, 0, w);
                        
                        // Only sigma squared is used, so the sign of sigma has no effect. This
                        // constant cancels when each sum is divided by its total weight, so the
                        // output does not depend on it.
                        double denominator = Math.sqrt(2 * Math.PI * sigma * sigma);
                        // ker[d] is the weight at distance d from the centre pixel, and max(w, h)
                        // entries cover every distance within a row or a column. With sigma 1,
                        // ker[0] is about 0.399, ker[1] about 0.242 and ker[2] about 0.054.
                        double[] ker = new double[w > h ? w : h];
                        for(int i = 0; i < ker.length; i++)
                                ker[i] = Math.exp(-(i*i) / (2 * sigma*sigma)) / denominator;
                        
                        // Separable blur: horizontal pass, then vertical pass.
                        for(int y = 0; y < h; y++)
                                for(int  x = 0; x < w; x++) {
                                        double r = 0.0, g = 0.0, b = 0.0, sum = 0.0;
                                        for(int i = 0; i < w; i++) {
                                                // Uses the distance |i - x|. At x = 0 in a 3-pixel
                                                // row with sigma 1, the weights 0.399, 0.242 and
                                                // 0.054 sum to 0.695, so a row of 100s still
                                                // averages to 100.
                                                double k = ker[i > x ? i-x : x-i];
                                                sum += k;
                                                r += k * (rgb[y*w + i] >> RED_SHIFT   & BYTE_MASK);
                                                g += k * (rgb[y*w + i] >> GREEN_SHIFT & BYTE_MASK);
                                                b += k * (rgb[y*w + i] >> BLUE_SHIFT  & BYTE_MASK);
                                        }
                                        // Unrounded sums are kept between passes so rounding
                                        // happens only once. Dividing by the weights that fell
                                        // inside the image keeps pixels near the edges as bright.
                                        tmpR[y*w + x] = r / sum;
                                        tmpG[y*w + x] = g / sum;
                                        tmpB[y*w + x] = b / sum;
                                }
                        
                        // This pass reads only the tmp arrays and each pixel's own alpha, which
                        // is kept, so writing rgb here does not disturb its input.
                        for(int y = 0; y < h; y++)
                                for(int x = 0; x < w; x++) {
                                        double r = 0.0, g = 0.0, b = 0.0, sum = 0.0;
                                        // Applies the same weighting down the column, reading the
                                        // horizontally blurred values.
                                        for(int i = 0; i < h; i++) {
                                                double k = ker[i > y ? i-y : y-i];
                                                sum += k;
                                                r += k * tmpR[i*w + x];
                                                g += k * tmpG[i*w + x];
                                                b += k * tmpB[i*w + x];
                                        }
                                        r /= sum;  g /= sum;  b /= sum;
                                        // Alpha is copied from the original pixel. Each colour is
                                        // rounded half up, so 127.5 becomes 128, and any value at
                                        // 255 or above is written as 0xff so it cannot spill into
                                        // the next channel's bits.
                                        rgb[y*w + x] = (rgb[y*w + x] >> ALPHA_SHIFT & BYTE_MASK) << ALPHA_SHIFT
                                                     | (r >= 0xff ? 0xff : (int)(r + 0.5)) << RED_SHIFT
                                                     | (g >= 0xff ? 0xff : (int)(g + 0.5)) << GREEN_SHIFT
                                                     | (b >= 0xff ? 0xff : (int)(b + 0.5)) << BLUE_SHIFT;
                                }
                        // Writes back into the same image, and setRGB converts the values to the
                        // image's own colour model.
                        image.setRGB(0, 0, w, h, rgb, 0, w);
                
                } else
                        System.out.println("Unknown kernal: " + kernel);
        }
        
        /**
         * Prints help about the requested command.
         * @param  b  The command line box.
         */
        private void helpCommand(StringBox b) {
                // With no word after help, the command list is printed; otherwise the named
                // command's usage is printed.
                String cmd = b.getNextCommand();
                if (cmd == null || cmd.equals("")) {
                        System.out.println("Commands:");
                        System.out.println("load, save, convolve, exit, help");
                } else if (cmd.equals("load")) {
                        System.out.println("load filename");
                        System.out.println("    Loads from the given file.");
                } else if (cmd.equals("save")) {
                        System.out.println("save format filename");
                        System.out.println("    Saves to the given file in the given format.");
                } else if (cmd.equals("convolve")) {
                        System.out.println("convolve gaussian sigma");
                        System.out.println("    Convolve the image with a gaussian filter of the given size.");
                } else if (cmd.equals("exit")) {
                        System.out.println("exit");
                        System.out.println("    Exits the program.");
                } else if (cmd.equals("help")) {
                        // "help help" followed by any word prints a generic line naming that word,
                        // without checking that it is a command.
                        String cmd2 = b.getNextCommand();
                        if (cmd2 == null || cmd2.equals("")) {
                                System.out.println("help");
                                System.out.println("    Lists the available commands.");
                                System.out.println("help command");
                                System.out.println("    Gives help about the given command.");
                        } else {
                                System.out.println("help " + cmd2);
                                System.out.println("    Gives help about the " + cmd2 + " command.");
                        }
                } else {
                        // Unknown names are echoed back.
                        System.out.println(cmd);
                        System.out.println("    There is no such command as " + cmd + ".");
                }
        }
        
        
        
        /** Main entry point. */
        public static void main(String[] args) throws IOException {
                // Only the first argument is examined; any others are ignored.
                if (args.length >= 1 && (args[0].equals("-h") || args[0].equals("--help"))) {
                        System.out.println("ixrenia.extras.ImageTool -- performs operations on images.");
                        System.out.println("Usage:");
                        System.out.println("        java ixrenia.extras.ImageTool [-h|--help]");
                        System.out.println("If -h or --help is given, print this help and exit. Otherwise interpret commands sequentially.");
                        System.out.println("At the program's prompt, type `help' to list commands, and `help command' for help on a specific command");
                        return;
                }
                
                ImageTool im = new ImageTool();
                
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                StringBox b = new StringBox();
                // System.console() is null when input or output is redirected, so scripted runs
                // print no prompts between results.
                boolean isInteractive = System.console() != null;
                if (isInteractive) {
                        System.out.print("$ ");
                        System.out.flush();
                }
                // The loop ends at end of input or on exit; each new line replaces whatever the
                // previous command left in the box.
                while ((b.string = in.readLine()) != null) {
                        // c is never null here because the line is not null; a blank or space-led
                        // line gives "" and falls through to Unknown command.
                        String c = b.getNextCommand();
                        if (c.equals("load"))
                                im.loadCommand(b);
                        else if (c.equals("save"))
                                im.saveCommand(b);
                        else if (c.equals("convolve"))
                                im.convolveCommand(b);
                        else if (c.equals("exit"))
                                break;
                        else if (c.equals("help"))
                                im.helpCommand(b);
                        else
                                System.out.println("Unknown command");
                        if(isInteractive) {
                                System.out.print("$ ");
                                System.out.flush();
                        }
                }
        }
}
