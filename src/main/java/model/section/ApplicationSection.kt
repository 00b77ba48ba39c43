/*
 * Marks sections tied to an application and exposes that application's identifier.
 */
package model.section

interface ApplicationSection : Section {
    
    val appId: String?
}
