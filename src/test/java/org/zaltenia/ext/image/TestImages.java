/*
 * Writes one-colour PNGs into a JUnit temporary folder for the image tests, and reads single
 * pixels back for colour checks.
 */
package org.zaltenia.ext.image;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.rules.TemporaryFolder;

/**
 * Makes the small one-colour PNG files the tests transform, and reads their pixels back.
 */
public class TestImages
{
	public static File image(TemporaryFolder folder, String name, int width, int height, Color color) throws IOException
	{
		// TYPE_INT_RGB has no alpha channel, so the written PNG is opaque.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		g.dispose();
		File file = folder.newFile(name);
		ImageIO.write(image, "png", file);
		return file;
	}
	
	public static Color pixel(File file, int x, int y) throws IOException
	{
		// Color(int) sets alpha to 255 whatever getRGB returns, so results compare equal to
		// constants such as Color.BLUE.
		return new Color(ImageIO.read(file).getRGB(x, y));
	}
}
