package com.talrivel.survey.android.tianan.model.service.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 视频输出文件: the video camera gets the recording's file on the SD card as a content URI, since a
 * file URI may not be handed to another app from Android 7 on. The provider is not exported; the
 * camera reaches only the URI granted with the capture intent.
 */
public class VideoFileProvider extends ContentProvider {

	/** The content URI of a file in the SD card's root. */
	static Uri uriFor(Context context, File file) {
		return new Uri.Builder().scheme("content").authority(context.getPackageName() + ".video")
				.appendPath(file.getName()).build();
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Must mirror uriFor: the last segment is resolved against the SD card root. The mode
		// string, such as "r" or "rw", becomes open flags through parseMode.
		File file = new File(Environment.getExternalStorageDirectory(), uri.getLastPathSegment());
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI reports video/mp4, whatever the file.
		return "video/mp4";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Only openFile is served. Queries return no cursor, and the changes below affect nothing.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
