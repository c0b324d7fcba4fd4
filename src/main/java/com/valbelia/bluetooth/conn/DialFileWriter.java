/*
 * Builds a dial file off the owner's task path. The source bitmap is scaled to the dial's width
 * and height when they differ, encoded with BluetoothServicePresenter, and given header fields at
 * offsets 0 to 19 with a checksum. The bytes are then saved to a new file in dir, which is
 * recorded in controller.dialFile. Success or failure is posted back as DialFileSuccess or
 * DialFileFailure.
 */
package com.valbelia.bluetooth.conn;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.obvelio.fundo.d.BluetoothView;
import com.obvelio.fundo.d.HeartRateDetailsContract;
import com.valbelia.bluetooth.utils.BinaryUtils;
import com.valbelia.bluetooth.utils.Checksum;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

class DialFileWriter implements Runnable {
	final ClockDialPushController2 owner;
	final Bitmap source;
	final HeartRateDetailsContract info;
	final BluetoothView view;
	final ClockDialPushController controller;
	final File dir;

	DialFileWriter(ClockDialPushController2 owner, Bitmap source, HeartRateDetailsContract info, BluetoothView view, ClockDialPushController controller, File dir) {
		this.owner = owner;
		this.source = source;
		this.info = info;
		this.view = view;
		this.controller = controller;
		this.dir = dir;
	}

	/**
	 * The checksum at offset 0 covers bytes 4 to the end, including the size and other fields, so
	 * it must be written last. The array must be long enough for offsets up to 19.
	 */
	private void writeHeader(byte[] file, int sn) {
		// 文件大小
		BinaryUtils.ByteWriter.writeUInt32(file, 4, file.length);
		BinaryUtils.ByteWriter.writeUInt16(file, 8, 20);
		BinaryUtils.ByteWriter.writeUInt16(file, 10, 1);
		BinaryUtils.ByteWriter.writeUInt32(file, 12, sn);
		BinaryUtils.ByteWriter.writeUInt16(file, 16, 0);
		BinaryUtils.ByteWriter.writeUInt16(file, 18, 0);
		// 校验
		BinaryUtils.ByteWriter.writeUInt32(file, 0, new Checksum(file, 4, file.length-4).getValue());
	}

	@Override
	public void run() {
		OutputStream out = null;
		try {
			Bitmap bitmap;
			// Scaling happens only when a dimension differs. For example, a 400x400 source for a
			// 240x240 dial is drawn into a new 240x240 bitmap with the same config, stretched to
			// fill the whole rectangle.
			if (source.getWidth() != info.width || source.getHeight() != info.height) {
				bitmap = Bitmap.createBitmap(info.width, info.height, source.getConfig());
				new Canvas(bitmap).drawBitmap(source, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
			} else
				bitmap = source;

			BluetoothPresenterContract contract = BluetoothPresenterContract.of(info.dialId);
			BluetoothServicePresenter encoder = new BluetoothServicePresenter(bitmap, true, 20);
			byte[] file = encoder.encode(contract);

			// sn gets flashSize only when it is at least 0x10000 (65536). A smaller value such as
			// 4096 stores -1 instead.
			writeHeader(file, view.flashSize >= 0x10000 ? view.flashSize : -1);
			// The name combines the controller's toString with the current millis.
			// ClockDialPushController.cleanup deletes this file later.
			controller.dialFile = new File(dir, "flashData"+String.valueOf(controller)+System.currentTimeMillis());
			out = new FileOutputStream(controller.dialFile);
			out.write(file);
			// Success is posted only after every byte is written. Any exception before this point
			// posts a failure instead.
			ClockDialPushController2.postTask(owner, new DialFileSuccess(this));
		} catch (Throwable exception) {
			ClockDialPushController2.postTask(owner, new DialFileFailure(this, exception));
		} finally {
			// Errors from close are swallowed, so a success that was already posted is not
			// followed by a failure post.
			if (out != null)
				try {
					out.close();
				} catch (Throwable ignore) {}
		}
	}
}
