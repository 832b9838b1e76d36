/*
 * Message that starts an orphan-image scan in Pelroro, optionally filtered by host name.
 */
package ua.talvelor

case class DetectOrphanImages(conf: ConnectionConfig, hn: Option[String])
