package com.qualador.phonechecksystem.service.bean

//图片
data class ImageItem(
    var name: String? = null,      //图片的名字
    var path: String? = null,      //图片的路径
    var size: Long = 0,            //图片的大小
    var width: Int = 0,            //图片的宽度
    var height: Int = 0,           //图片的高度
    var mimeType: String? = null,  //图片的类型
    var addTime: Long = 0 ,         //图片的创建时间
    var isCheck:Int=0
)
