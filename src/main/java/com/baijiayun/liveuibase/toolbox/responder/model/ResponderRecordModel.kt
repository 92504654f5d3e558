package com.baijiayun.liveuibase.toolbox.responder.model

/**
 * A record of the room's responder (first to answer) rounds.
 */
class ResponderRecordModel
