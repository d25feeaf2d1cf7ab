package com.norratia.app

import com.norratia.app.utils.EssSpHelp
import com.norratia.standin.cloud.CloudServer
import org.junit.rules.ExternalResource

/** A test against the cloud stand-in: the preferences of a new process, the stand-in running with its seed data, stopped after. */
class CloudStandIn : ExternalResource() {

    override fun before() {
        EssSpHelp.release() // the preferences of this test's application, as in a new process
        System.setProperty("ess.server", CloudServer.start())
        CloudServer.reset()
    }

    override fun after() {
        CloudServer.stop()
        System.clearProperty("ess.server")
    }
}
