/*
 * Message that starts a redundant-layout scan in Pelroro, optionally filtered by host name.
 */
package ua.talvelor

case class DetectRedundantLayouts(conf: ConnectionConfig, hn: Option[String])
