package app.core

import com.qualador.phonechecksystem.data.db.entity.TestRecord

/**
 * 测试记录工厂类
 * 负责创建各种类型的测试记录
 */
object TestRecordFactory {

  /**
   * 创建测试记录
   * @param name 名称
   * @param desc 描述信息
   * @param type 记录类型
   * @return 测试记录实例
   */
  @JvmStatic
  fun createTestRecord(name: String, desc: String, type: RecordType): TestRecord {
    // Type and category are stored by enum ordinal, so reordering RecordType or RecordCategory
    // changes the meaning of saved records.
    return TestRecord(
      name,
      desc,
      type.ordinal,
      RecordCategory.TEST.ordinal
    )
  }

  /**
   * 创建开始记录
   * @param name 名称
   * @return 测试记录实例
   */
  @JvmStatic
  fun createStartRecord(name: String): TestRecord {
    return TestRecord(
      name,
      "开始检测",
      RecordType.START.ordinal,
      RecordCategory.TEST.ordinal
    )
  }

  /**
   * 创建重启记录
   * @param startTime 时间
   * @return 测试记录实例
   */
  @JvmStatic
  fun createRestartRecord(startTime: Long): TestRecord {
    // Restart records carry an empty description and type NONE; startTime is passed only here.
    return TestRecord(
      "手机重启",
      "",
      RecordType.NONE.ordinal,
      RecordCategory.PHONE_RESTART.ordinal,
      startTime
    )
  }
}
