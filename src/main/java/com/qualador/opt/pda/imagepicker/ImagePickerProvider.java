/*
 * A FileProvider subclass that adds no code of its own and inherits all of its behaviour.
 */
package com.qualador.opt.pda.imagepicker;

import androidx.core.content.FileProvider;

public class ImagePickerProvider extends FileProvider {
}
