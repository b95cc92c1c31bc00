package com.qualador.phonechecksystem.util

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ZipUtil {

    private fun addToZip(file: File, zos: ZipOutputStream, baseDir: String) {
        val n: String
        // Top-level files get no separator prefix; nested ones become e.g. dir/sub/file.txt.
        n = baseDir + (if (baseDir.trim { it <= ' ' }.isEmpty()) "" else File.separator) + file.name
        // The entry name is used as-is; ZipOutputStream encodes it as UTF-8.
        val entryName = n
        if (file.isDirectory) {
            // 目录下的文件列表
            val fileList = file.listFiles()
            //遍历
            for (f in fileList!!) {
                // 递归，为每一个文件调用addToZip方法
                addToZip(f, zos, entryName)
            }//end of for
        } else {
            //创建缓冲读取文件
            val bufferSize = 1024 * 1024
            val bs = ByteArray(bufferSize)
            val bis = BufferedInputStream(FileInputStream(file), bufferSize)
            val zipEntry = ZipEntry(entryName)
            zos.putNextEntry(zipEntry)
            //Read data from the buffer
            var len: Int
            // The loop copies until read returns -1, writing only the len bytes actually read.
            len = bis.read(bs)
            while (true) {
                if (len == -1) {
                    break
                } else {
                    zos.write(bs, 0, len)
                    len = bis.read(bs)
                }
            }
            //关闭流
            bis.close()
            zos.flush()
            zos.closeEntry()
        }
    }

    @Throws(IOException::class)
    fun zipFiles(resFileList: Collection<File>, zipFile: File?) {
        // Use a BufferedOutputStream to increase the efficiency of the read / write operation of the stream object
        val bufferSize = 1024 * 1024
        val zipStream = ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFile), bufferSize))
        for (resFile in resFileList) {
            addToZip(resFile, zipStream, "")
        }
        // Closing writes the zip directory; the stream stays open if an entry throws.
        zipStream.close()
    }
}
