/*
 * Recursively writes a directory tree into one zip archive. zipFolder creates the output's parent
 * folders and opens the stream, and addToZip walks each level, adding a slash-ended entry for each
 * subfolder before that subfolder's contents. I/O errors are printed, not thrown.
 */
package com.talletia.ngcc.uwc.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

	/**
	 * Zips every file under folder (entry names relative to it) into zipFile; errors are printed.
	 */
	public static void zipFolder(String folder, String zipFile) {
		File dir = new File(folder);
		File out = new File(zipFile);
		if (out.getParentFile() != null) {
			out.getParentFile().mkdirs();
		}
		ZipOutputStream zos = null;
		try {
			zos = new ZipOutputStream(new FileOutputStream(out));
			addToZip(zos, dir, "");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zos != null) {
				try {
					zos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static void addToZip(ZipOutputStream zos, File dir, String prefix) throws IOException {
		File[] files = dir.listFiles();
		// listFiles returns null when dir is not a readable directory; that level is then skipped
		// with no entries added.
		if (files == null) {
			return;
		}
		// One buffer per level, reused for every file at that level.
		byte[] buf = new byte[8192];
		for (File f : files) {
			// Below the top, prefix already ends in "/", so file b.txt in subfolder a becomes
			// entry a/b.txt.
			String name = prefix + f.getName();
			if (f.isDirectory()) {
				zos.putNextEntry(new ZipEntry(name + "/"));
				zos.closeEntry();
				addToZip(zos, f, name + "/");
				continue;
			}
			zos.putNextEntry(new ZipEntry(name));
			InputStream in = new FileInputStream(f);
			try {
				int len;
				while ((len = in.read(buf)) != -1) {
					zos.write(buf, 0, len);
				}
			} finally {
				in.close();
			}
			zos.closeEntry();
		}
	}
}
