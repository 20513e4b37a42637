package com.calrovex.checkinaround.Classes

/** One (member, expertise) row of getmembersfrommycirclebyprofessioncount. */
class Expertise(val profileId: String, val expertiseId: String, val expertiseName: String, val userName: String,
                val firstName: String, val middleName: String, val lastName: String, val profileCount: String)
