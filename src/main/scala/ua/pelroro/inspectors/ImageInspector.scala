/*
 * Declares an empty ImageInspector class with no members or behaviour.
 */
package ua.pelroro.inspectors

class ImageInspector
