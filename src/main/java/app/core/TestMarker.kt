package app.core

 /**
  * 一个“标记接口”(Marker Interface)。
  *
  * 这个接口没有定义任何方法，也没有任何成员变量。
  * 它的主要作用是给其他类打上一个“标签”。
  */
 interface TestMarker
