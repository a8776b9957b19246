package com.my.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.my.file.MyFileHoop;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 解压脚本包: UTF-8 文件名, 缺少的上级文件夹自动建立, 已有文件被覆盖. */
@RunWith(RobolectricTestRunner.class)
public class UpFileZipTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes one entry; null text leaves the entry empty, which with a trailing "/" makes a folder
	 * entry.
	 */
	private static void put(ZipOutputStream z, String name, String text) throws Exception {
		z.putNextEntry(new ZipEntry(name));
		if (text != null) z.write(text.getBytes("UTF-8"));
		z.closeEntry();
	}

	@Test
	public void unpacksUtf8NamesIntoNewFolders() throws Exception {
		String zip = tmp.getRoot() + "/script.zip";
		String out = tmp.getRoot() + "/工程文件";
		ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip));
		put(z, "demo/界面/1.主窗口.pz", "_路径:_窗体┊@");
		put(z, "demo/插件/按钮单击.cj", "新的");
		put(z, "demo/图片/", null);
		z.close();
		// Written before unpacking with other text, so the assertion below shows the zip's copy
		// replaced it.
		MyFileHoop.writeFile(out + "/demo/插件/按钮单击.cj", "旧的", false);

		assertTrue(upFileZip.upZipFile(zip, out, false));
		assertEquals("_路径:_窗体┊@", MyFileHoop.readFile(out + "/demo/界面/1.主窗口.pz"));
		assertEquals("新的", MyFileHoop.readFile(out + "/demo/插件/按钮单击.cj"));
		// The folder entry must exist even though no file is put inside it.
		assertTrue(new File(out + "/demo/图片").isDirectory());
	}

	@Test
	public void failsOnAMissingOrBrokenZip() throws Exception {
		String out = tmp.getRoot() + "/out";
		// A missing file and a file that is not a zip both answer false instead of throwing.
		assertFalse(upFileZip.upZipFile(tmp.getRoot() + "/none.zip", out, false));
		String bad = tmp.getRoot() + "/bad.zip";
		MyFileHoop.writeFile(bad, "not a zip", false);
		assertFalse(upFileZip.upZipFile(bad, out, false));
	}
}
