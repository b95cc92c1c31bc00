/*
 * Describes an image folder by name, path, cover ImageItem and contained image list, all nullable.
 */
package com.qualador.phonechecksystem.service.bean

data class ImageFolder(
    var name: String? = null, //图片文件夹名称
    var path: String? = null, //图片文件夹路径
    var cover: ImageItem? = null, //封面图片
    var images: ArrayList<ImageItem>? = null //里面的图片集合
)
