/*
 * Reply that Pelroro receives for one scanned host, with the orphan images found.
 */
package ua.talvelor

case class OrphanImgs(h: Host, imgs: List[String])
