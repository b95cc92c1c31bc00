/*
 * Supplies the fixed audio1000.wav file in the sound recorder directory, as a lazy initializer.
 */
package app.core

import com.qualador.phonechecksystem.util.FileDirs
import java.io.File

object AudioFileFactory : () -> File {
    override fun invoke(): File = File(FileDirs.getSoundRecorderDir(), "audio1000.wav")
}
