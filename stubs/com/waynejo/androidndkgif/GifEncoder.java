/*
 * Stand-in for com.waynejo.androidndkgif.GifEncoder, whose native encoder is not available
 * here. It writes a real animated GIF with javax.imageio, each frame with its own delay, looping
 * without end. Only the members the app calls.
 */
package com.waynejo.androidndkgif;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

public class GifEncoder {

    public enum EncodingType {
        ENCODING_TYPE_SIMPLE_FAST
    }

    private ImageWriter writer;
    private ImageOutputStream out;
    private int width;
    private int height;
    private boolean primo;

    /**
     * encodingType is ignored in this stub, which always writes through the javax.imageio GIF
     * writer; in the library the type chooses among its native encoding methods.
     */
    public void init(int width, int height, String path, EncodingType encodingType) throws FileNotFoundException {
        this.width = width;
        this.height = height;
        try {
            out = ImageIO.createImageOutputStream(new FileOutputStream(path));
            writer = ImageIO.getImageWritersByFormatName("gif").next();
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            primo = true;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    public boolean encodeFrame(Bitmap bitmap, int delayMs) {
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, Math.min(width, bitmap.getWidth()), Math.min(height, bitmap.getHeight()));
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, width, height, argb, 0, width);
        try {
            IIOMetadata meta = writer.getDefaultImageMetadata(new ImageTypeSpecifier(img), null);
            String formato = meta.getNativeMetadataFormatName();
            IIOMetadataNode radice = (IIOMetadataNode) meta.getAsTree(formato);
            IIOMetadataNode controllo = (IIOMetadataNode) radice.getElementsByTagName("GraphicControlExtension").item(0);
            controllo.setAttribute("delayTime", String.valueOf(delayMs / 10));
            if (primo) {
                IIOMetadataNode estensioni = new IIOMetadataNode("ApplicationExtensions");
                IIOMetadataNode ciclo = new IIOMetadataNode("ApplicationExtension");
                ciclo.setAttribute("applicationID", "NETSCAPE");
                ciclo.setAttribute("authenticationCode", "2.0");
                ciclo.setUserObject(new byte[]{1, 0, 0});
                estensioni.appendChild(ciclo);
                radice.appendChild(estensioni);
                primo = false;
            }
            meta.setFromTree(formato, radice);
            writer.writeToSequence(new IIOImage(img, null, meta), null);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void close() {
        try {
            writer.endWriteSequence();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
