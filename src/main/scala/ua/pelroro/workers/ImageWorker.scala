/*
 * Declares an empty worker class; it has no fields, methods or message handling.
 */
package ua.pelroro.workers

class ImageWorker {

}
