/*
 * Checks the game's binary readers against hand-built bytes and the shipped assets. One test
 * checks module rectangles read by ContractionMLG and their remapping onto a base MLG. Another
 * reads all of ani.bin through a stream that yields one byte per read call. A third checks
 * CGame.CombineShort's byte joining. Tests that touch game classes first build a Device, which
 * starts the activity and resets the game's static progress.
 */
package com.cl.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(GameRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class DataTest {

	/**
	 * Builds an MLG record in memory (image name as UTF, then the module table via
	 * Tools.saveArrayShort1) and parses it back with ContractionMLG.read. Each module is four
	 * shorts: x, y, width, height.
	 */
	static ContractionMLG mlg(short... modules) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bytes);
		dos.writeUTF("ani0.png");
		Tools.saveArrayShort1(modules, dos);
		return ContractionMLG.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
	}

	/** A module's size comes from its own rectangle; a suit MLG takes its base's rectangles. */
	@Test
	public void modulesAndSuitMapping() throws Exception {
		new Device();
		// Module 1 is (16, 0, 12, 20), so its width and height are 12 and 20.
		ContractionMLG base = mlg((short) 0, (short) 0, (short) 16, (short) 8, (short) 16, (short) 0, (short) 12, (short) 20);
		assertEquals(12, base.getModuleWidth(1));
		assertEquals(20, base.getModuleHeight(1));
		base.setMapping(base, 0);
		assertEquals(16, base.getModuleWidth(0));
		// The suit's only module is 4 x 4. After mapping onto base, module 0's height 8 and module
		// 1's width 12 both come from base.
		ContractionMLG suit = mlg((short) 0, (short) 0, (short) 4, (short) 4);
		suit.setMapping(base, 1);
		assertEquals(12, suit.getModuleWidth(1));
		assertEquals(8, suit.getModuleHeight(0));
	}

	/** Animations read whole from a stream that hands over a byte a call. */
	@Test
	public void animationsReadInPieces() throws Exception {
		new Device();
		// The filter caps every read(byte[], off, len) at one byte. DataInputStream's multi-byte
		// reads must therefore loop until they are filled, and every reader below must cope with
		// short reads.
		DataInputStream dis = new DataInputStream(new FilterInputStream(CGame.getFileStream("ani.bin")) {
			public int read(byte[] b, int off, int len) throws IOException {
				return super.read(b, off, Math.min(len, 1));
			}
		});
		// ani.bin opens with an MLG count and the MLG records. They are parsed only to reach the
		// animation count.
		for (int i = dis.readShort(); i > 0; i--)
			ContractionMLG.read(dis);
		// Each record in the file must match what the running game already holds in
		// CGame.animations.
		assertEquals(CGame.animations.length, dis.readShort());
		for (Animation loaded : CGame.animations)
			assertArrayEquals(loaded.sequenceDatas, Animation.read(dis).sequenceDatas);
		// -1 shows the reads ended exactly at the file's last byte.
		assertEquals(-1, dis.read());
	}

	/** Trailer bytes join big-endian, the low byte unsigned. */
	@Test
	public void combineShort() {
		// (1 << 8) | 2 = 258. 0xf0 is -16 as a byte but contributes 240, giving 0x12f0. 0xff, 0xfe
		// join to 0xfffe, which as a short is -2.
		assertEquals(258, CGame.CombineShort((byte) 1, (byte) 2));
		assertEquals(0x12f0, CGame.CombineShort((byte) 0x12, (byte) 0xf0));
		assertEquals(-2, CGame.CombineShort((byte) 0xff, (byte) 0xfe));
	}
}
