/*
 * Static helpers for working with the local file system: reading a file as text or bytes, writing
 * or appending from strings and streams, copying, moving, renaming and deleting files and folder
 * trees, measuring sizes, zipping files and changing permissions. Several writers
 * (getFileOutStream, writeFile, zipFiles) take the parent folder as everything up to the last '/'
 * and pass it to createFolder, which builds missing parents recursively through GetDirectoryName
 * and ConvFileFormat. Many methods catch IOException and report failure as null, false or -1
 * instead of throwing, and no state is shared between calls.
 */
package com.dratatix.heb.zhidabus.util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileHelper {

	/**
	 * 斜杠字符串
	 */
	public static final String PATH_SYMBOL = "/";

	/**
	 * 每次读取缓存剂
	 */
	private final static int READ_LEN = 1024;

	/*
	 * 从filePath的文件中读取文本
	 * 
	 * @param filePath 文件路径
	 * 
	 * @param encodingName 编码方式
	 * 
	 * @return 文件内容文本
	 */
	public static String readText(String filePath, String encodingName) {
		File file = new File(filePath);
		// A missing path returns null, the same value returned when reading fails, so callers
		// cannot tell the two apart.
		if (!file.exists())
			return null;

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			byte[] buffer = new byte[READ_LEN];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			int i = 0;
			// Raw bytes are gathered first and decoded only once at the end, so a multi-byte
			// character split across two 1024-byte chunks still decodes correctly.
			while ((i = fis.read(buffer)) != -1) {
				baos.write(buffer, 0, i);
			}
			baos.flush();
			fis.close();
			baos.close();

			System.gc();

			// An unknown encoding name throws UnsupportedEncodingException, an IOException, which
			// the catch below turns into a null result.
			return new String(baos.toString(encodingName));

		} catch (IOException exception) {
			exception.printStackTrace();
		} finally {
			try {
				if (fis != null)
					fis.close();
			} catch (IOException e) {
			}
		}
		return null;
	}

	/**
	 * 删除文件
	 *
	 * @param fileName
	 *            文件名
	 * @return 是否删除成功
	 */
	public static boolean deleteFile(String fileName) {
		boolean status = false;
		try {
			File fileTemp = new File(fileName);
			// Only an existing regular file counts; a directory or missing path gives false, and
			// true reports that the file was found rather than the value returned by delete().
			if (fileTemp.isFile() && fileTemp.exists()) {
				fileTemp.delete();
				status = true;
			}
		} catch (Exception e) {
		}
		return (status);
	}

	/**
	 * 删除某个指定文件夹下的所有文件
	 * 
	 * @param path
	 *            文件夹路径
	 * @return
	 */
	public static boolean deleteAllFile(String path) {
		boolean flag = false;
		File file = new File(path);
		if (!file.exists()) {
			return flag;
		}
		// A plain file is deleted directly and its delete result returned; only directories go on
		// to the child loop.
		if (file.isFile()) {
			return file.delete();
		}
		String[] tempList = file.list();
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			// Child paths are joined with File.separator unless the given path already ends with
			// one.
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			// Subfolders go to deleteFolder, which calls back into deleteAllFile, so the whole
			// tree is emptied bottom-up; flag turns true only when a subfolder was seen, e.g. a
			// folder holding just a.txt returns false even though a.txt is removed.
			if (temp.isDirectory()) {
				deleteFolder(path + "/" + tempList[i]);// 先删除文件夹里面的文件
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 删除某个指定的文件夹
	 * 
	 * @param dirPath
	 *            文件夹路径
	 * @return
	 */
	public static boolean deleteFolder(String dirPath) {
		try {
			// File.delete only removes empty directories, so the contents are cleared first; the
			// delete result below is not checked, so true means no exception was thrown.
			deleteAllFile(dirPath);
			java.io.File myFilePath = new java.io.File(dirPath.toString());
			myFilePath.delete();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 追加文件：使用FileWriter
	 * 
	 * @param fileName
	 * @param content
	 */
	public static boolean appendText(String fileName, String content) {
		File file = new File(fileName);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileWriter writer = null;
		try {
			// 打开一个写文件器，构造函数中的第二个参数true表示以追加形式写文件
			writer = new FileWriter(file, true);
			// FileWriter encodes with the platform default charset, unlike appendUTF8, which
			// always writes UTF-8.
			writer.append(content);
			writer.flush();
			writer.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (writer != null)
					writer.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 向文件在其后追加内容，文件不存在时先创建
	 * 
	 * @param destFilePath
	 *            目标文件路径
	 * @param sourceStream
	 *            输入流
	 * @return 是否成功
	 */
	public static boolean appendFile(String destFilePath, InputStream sourceStream) {

		// Rejects a null or empty path or a null stream before touching the disk.
		if (destFilePath == null || destFilePath.length() == 0 || sourceStream == null)
			return false;

		File readFile = new File(destFilePath);

		FileOutputStream fos = null;
		PrintStream ps = null;
		try {
			if (!readFile.exists())
				readFile.createNewFile();

			if (readFile.exists()) {
				// Append mode keeps the existing bytes; sourceStream is read to its end but never
				// closed here, so the caller keeps ownership of it.
				fos = (new FileOutputStream(readFile, true));
				ps = (new PrintStream(new BufferedOutputStream(fos)));

				byte[] buff = new byte[1024];

				int len = 0;
				while ((len = sourceStream.read(buff)) != -1) {
					ps.write(buff, 0, len);
				}
				// PrintStream records write errors internally instead of throwing, so the catch
				// only sees failures from creating the file or reading the source.
				ps.flush();
				ps.close();

				return true;
			}

		} catch (IOException exception) {
			exception.printStackTrace();
		} finally {
			if (ps != null)
				ps.close();
		}
		return false;
	}

	/**
	 * 检测拷贝目标文件是否存在
	 * 
	 * @param fileName
	 *            目标文件名
	 * @return 文件是否存在
	 */
	public static boolean isExists(String fileName) {
		File file = new File(fileName);
		return file.exists();
	}

	/**
	 * 根据文件名称创建文件输出流，同时新建出相应的路径
	 * 
	 * @param filePath
	 *            文件路径
	 * @param delete
	 *            如果已存在是否删除
	 * 
	 * @return 文件输出流
	 */
	public static FileOutputStream getFileOutStream(String filePath, boolean delete) {
		File file = new File(filePath);

		// 如果已存在该文件
		if (delete && file.exists())
			file.delete();

		// The parent folder keeps its trailing slash, e.g. "/data/logs/a.txt" gives "/data/logs/";
		// a path without '/' gives "" and createFolder returns false for it without doing
		// anything.
		String folderPath = filePath.substring(0, filePath.lastIndexOf("/") + 1);
		createFolder(folderPath);

		FileOutputStream outputStream = null;
		try {
			file.createNewFile();
			outputStream = new FileOutputStream(file);
		} catch (IOException exception) {
			exception.printStackTrace();
		}

		// Null when creation or opening failed; the caller owns the returned stream and must close
		// it.
		return outputStream;
	}

	/**
	 * 根据文件名拷贝到目标名中
	 * 
	 * @param destFileStream
	 *            目标文件路径
	 * @param sourceStream
	 *            来源流
	 * @return 是否成功
	 */
	public static boolean writeFile(String destFileStream, InputStream sourceStream) {

		if (destFileStream == null || destFileStream.length() == 0)
			return false;
		File targetFile = new File(destFileStream);

		// Any existing target is removed first, so the result holds only the new stream's bytes;
		// the parent folders are derived the same way as in getFileOutStream.
		if (targetFile.exists())
			targetFile.delete();

		try {
			String folderPath = destFileStream.substring(0, destFileStream.lastIndexOf("/") + 1);
			createFolder(folderPath);
			targetFile.createNewFile();

		} catch (IOException exception) {
			exception.printStackTrace();
			return false;
		}

		FileOutputStream destOutputStream = null;
		try {
			destOutputStream = new FileOutputStream(targetFile);

			byte[] buff = new byte[1024];
			int len = 0;
			// Copies until the source reports end of stream; like appendFile, the source stream is
			// left open for the caller.
			while ((len = sourceStream.read(buff)) != -1) {
				destOutputStream.write(buff, 0, len);
			}

			destOutputStream.flush();
			destOutputStream.close();
			return true;
		} catch (IOException exception) {
			exception.printStackTrace();
		} finally {
			try {
				if (destOutputStream != null)
					destOutputStream.close();
			} catch (IOException e) {
			}
		}
		return false;
	}

	/**
	 * 复制单个文件
	 *
	 * @param srcFile
	 *            原目标文件
	 * @param destPath
	 *            目标中保存的文件路径
	 * @return 如果复制成功返回True，否则返回False
	 */
	public static boolean copyFile(String srcFile, String destPath) {
		InputStream inStream = null;
		FileOutputStream out = null;
		try {
			File source = new File(srcFile);
			// A missing source returns false; an existing destination is overwritten, and no
			// parent folders are created for it, so a missing destination folder ends in the catch
			// and false.
			if (source.exists()) {
				inStream = new FileInputStream(srcFile);
				out = new FileOutputStream(destPath);
				byte[] buffer = new byte[1024];
				int length;
				while ((length = inStream.read(buffer)) != -1) {
					out.write(buffer, 0, length);
				}
				inStream.close();
				out.close();

				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inStream != null)
					inStream.close();
			} catch (IOException e) {
			}
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
		return false;
	}

	/**
	 * 移动单个文件
	 *
	 * @param oldPath
	 *            移动前文件
	 * @param newPath
	 *            移动后文件
	 * @return
	 */
	public static boolean moveFile(String oldPath, String newPath) {

		// The source is deleted only after a successful copy, so on a failed copy it stays
		// untouched.
		if (copyFile(oldPath, newPath)) {
			return deleteFile(oldPath);
		} else {
			return false;
		}
	}

	/**
	 * 获取文件大小
	 * 
	 * @param filename
	 *            文件路径
	 * @return 文件大小 单位字节
	 */
	public static long getFileSize(String filename) {
		File file = new File(filename);

		// Returns -1 for a missing path or a directory, keeping it distinct from the 0 of an empty
		// file.
		if (!file.exists() || !file.isFile()) {
			return -1;
		}
		return file.length();
	}

	/**
	 * 转换文件大小
	 * 
	 * @param fileS
	 *            文件大小 单位字节
	 * @return
	 */
	public static String formatFileSize(long fileS) {
		// Below 1 MiB the size is shown in KB, otherwise in MB, both with two decimals: 1536 gives
		// "1.50KB", 3145728 gives "3.00MB"; String.format uses the default locale, so the decimal
		// mark can differ.
		if (fileS < 1024 * 1024)
			return String.format("%.2fKB", fileS / 1024f);
		else
			return String.format("%.2fMB", fileS / 1024f / 1024f);
	}

	/**
	 * 重命名文件或文件夹
	 * 
	 * @param oldPath
	 *            原路径
	 * @param newPath
	 *            新路径
	 * @return
	 */
	public static boolean renameFile(String oldPath, String newPath) {
		// Paths that differ only in letter case count as the same and are refused; an existing
		// target also gives false, otherwise renameTo decides.
		if (oldPath.equalsIgnoreCase(newPath))
			return false;
		File oldfile = new File(oldPath);
		File newfile = new File(newPath);
		// 目标已存在则不重命名
		if (!newfile.exists())
			return oldfile.renameTo(newfile);
		return false;
	}

	public static boolean isExistFolder(String dirName) {
		boolean flag = false;
		// Null or blank names give false; exists() is true for plain files as well as folders.
		if (dirName != null && !dirName.trim().equals("")) {
			File file = null;
			try {
				file = new File(dirName);
				flag = file.exists();
			} catch (Exception e) {
				e.printStackTrace();
				return flag;
			}
		}
		return flag;
	}

	public static String ConvFileFormat(String fileName) {
		// Strips a single trailing slash: "a/b/" becomes "a/b", while "a/b//" becomes "a/b/".
		if (fileName == null)
			return null;
		else if (fileName.endsWith("/"))
			return fileName.substring(0, fileName.length() - 1);
		else
			return fileName;
	}

	public static String GetDirectoryName(String fileName) {
		if (fileName == null)
			return null;
		// Keeps the slash, e.g. "a/b/c" gives "a/b/"; a name with no '/' gives null.
		int idx = fileName.lastIndexOf('/');
		if (idx < 0)
			return null;
		else
			return fileName.substring(0, idx + 1);
	}

	/**
	 * Recursion example for "/x/y/": it is trimmed to "/x/y", its parent "/x/" is created first
	 * (whose own parent "/" exists), then "/x/y/" itself; a missing name with no '/', such as
	 * "logs", has no parent and returns false.
	 */
	public static boolean createFolder(String dirName) {
		boolean flag = false;
		if (dirName == null || dirName.trim().equals(""))
			return false;
		if (isExistFolder(dirName))
			return true;
		String dirNameNoneSlash;
		File dirPath = null;
		try {
			dirNameNoneSlash = ConvFileFormat(dirName);
			String parentName = GetDirectoryName(dirNameNoneSlash);
			// 先逐级创建上级目录
			if (parentName == null || !createFolder(parentName))
				return flag;
		} catch (Exception e) {
			e.printStackTrace();
			return flag;
		}

		try {
			dirPath = new File(dirName);
			// mkdir returns false when the folder already exists, so isDirectory also counts as
			// success, covering a folder created meanwhile.
			flag = dirPath.mkdir() || dirPath.isDirectory();
		} catch (Exception e) {
		}

		return flag;
	}

	public static String[] getFiles(String path, FilenameFilter filter) {
		if (!isExistFolder(path))
			return null;
		File file = new File(path);
		// Names only, not full paths; list returns null when the path is a plain file, and a null
		// filter accepts every entry.
		String[] list = file.list(filter);
		return list;
	}

	/**
	 * 根据文件路径的到文件字节数组
	 * 
	 * @param filePath
	 * @return
	 */
	public static byte[] getFileBytes(String filePath) {
		// Loads the whole file into memory; null when the file is missing or reading fails.
		if (!isExists(filePath))
			return null;

		FileInputStream input = null;
		ByteArrayOutputStream output = null;

		try {
			byte[] buffer = new byte[READ_LEN];
			output = new ByteArrayOutputStream();

			input = new FileInputStream(new File(filePath));
			int n = 0;
			while (-1 != (n = input.read(buffer, 0, READ_LEN))) {
				output.write(buffer, 0, n);
			}

			return output.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (output != null)
					output.close();
			} catch (Exception ex) {
			}

			try {
				if (input != null)
					input.close();
			} catch (Exception ex) {
			}
		}

		return null;
	}

	/**
	 * @param sourceFileFolder
	 *            待压缩的文件路径（dir）
	 * @param zipFileName
	 *            压缩后的文件名
	 * @param fileNames
	 *            需要压缩的文件名称
	 * @return boolean
	 */
	public static boolean zipFiles(String sourceFileFolder, String zipFileName, String[] fileNames) {
		// Only the zip name and file list are validated here; sourceFileFolder is not checked.
		if (null == zipFileName || fileNames == null || fileNames.length == 0) {
			throw new IllegalArgumentException("The arguments are valid!");
		}
		if (isExistFolder(sourceFileFolder)) {
			createFolder(sourceFileFolder);
		}
		// The archive is written inside the source folder itself, replacing any existing file of
		// that name.
		FileOutputStream zipOutStream = getFileOutStream(sourceFileFolder + "/" + zipFileName, true);
		if (zipOutStream == null)
			return false;
		ZipOutputStream zos = new ZipOutputStream(zipOutStream);
		byte[] buf = new byte[1024];
		FileInputStream fis = null;
		for (int i = 0; i < fileNames.length; i++) {
			try {
				fis = new FileInputStream(sourceFileFolder + "/" + fileNames[i]);
				// Each entry is named by the given file name; putNextEntry closes the previous
				// entry, and zos.close finishes the last one and the archive.
				zos.putNextEntry(new ZipEntry(fileNames[i]));
				int c;
				while ((c = fis.read(buf)) != -1) {
					zos.write(buf, 0, c);
				}
			} catch (Exception ex) {
				// The first failing file closes the archive and returns false, leaving a partial
				// zip on disk.
				System.out.println(ex.toString());
				try {
					zos.close();
				} catch (Exception e) {
				}
				return false;
			} finally {
				if (null != fis) {
					try {
						fis.close();
					} catch (Exception e) {
					}
				}
			}
		}
		try {
			zos.close();
		} catch (Exception e) {
		}
		return true;
	}

	/**
	 * 计算文件夹大小，单位字节
	 */
	public static long getFolderSize(String filePath) {
		if (filePath == null)
			return 0;

		long size = 0;
		File file = new File(filePath);
		// A null path or a plain file gives 0; folders are summed recursively, e.g. a.txt of 10
		// bytes plus sub/b.txt of 5 bytes gives 15.
		if (file.isDirectory()) {
			File[] fileArray = file.listFiles();
			for (int index = 0; index < fileArray.length; index++) {
				size += (fileArray[index].isDirectory()) ? getFolderSize(fileArray[index].getPath())
						: fileArray[index].length();
			}
		}

		return size;
	}

	/**
	 * 采用UTF8的格式向某个文件内写内容
	 * 
	 * @param filePath
	 * @param content
	 * @return
	 */
	public static boolean appendUTF8(String filePath, String content) {
		// Appends the content as UTF-8 bytes, creating the file if needed; any IOException returns
		// false without printing.
		if (filePath == null || content == null)
			return false;

		FileOutputStream fos = null;
		try {
			File file = new File(filePath);
			if (!file.exists())
				file.createNewFile();

			fos = new FileOutputStream(file, true);
			byte[] datas = content.getBytes("UTF-8");
			fos.write(datas, 0, datas.length);

		} catch (IOException exception) {
			return false;
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (Exception ex) {
			}
		}

		return true;
	}

	/**
	 * 赋予文件读写权限的指令
	 * 
	 * @param path
	 */
	public static void changePermission(String path) {
		try {
			// Passing an argument array runs chmod directly, so the path is not split by a shell;
			// exec does not wait, so the method returns before the mode changes and ignores the
			// exit status.
			String[] command = { "chmod", "777", path };
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
