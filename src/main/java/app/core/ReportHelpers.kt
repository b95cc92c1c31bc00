package app.core

/*
 * The app's helpers that the report screen names in app.core; each is the one object the tree already has
 * under another package.
 */

/** QR codes drawn with ZXing (com.qualador.ahsbase.util.QrCodeUtils). */
typealias QrCodeUtils = com.qualador.ahsbase.util.QrCodeUtils

/** Screen size in pixels (com.qualador.ahsbase.util.ScreenUtils). */
typealias ScreenUtils = com.qualador.ahsbase.util.ScreenUtils

/** The shared Gson instance (com.qualador.aihuishoulibrary.util.GsonUtils). */
typealias GsonUtils = com.qualador.aihuishoulibrary.util.GsonUtils

/** The channel's parameters (com.qualador.phonechecksystem.config.ChannelConfig). */
typealias ChannelConfig = com.qualador.phonechecksystem.config.ChannelConfig

/** JSON text of an object with the shared Gson instance (com.qualador.aihuishoulibrary.util.GsonUtils). */
typealias JsonConverter = com.qualador.aihuishoulibrary.util.GsonUtils
