/*
 * Holds socket and TLS success flags plus a message, which result() turns into a score.
 */
package com.heytap.httpdns

class ConnectResult {

    var socketSucc = false
    var tlsSucc = false
    var msg:String? = null

    fun reset(){
        socketSucc =false
        tlsSucc = false
        msg = null
    }


    /**
     * tlsSucc without socketSucc scores 0.
     */
    fun result():Int{
        return when {
            socketSucc && tlsSucc -> 2
            socketSucc -> 1
            else -> 0
        }
    }


}
