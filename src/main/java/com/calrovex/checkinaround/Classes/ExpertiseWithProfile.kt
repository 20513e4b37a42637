package com.calrovex.checkinaround.Classes

/** One expertise group of my circles' members, with the count the server gives it. */
class ExpertiseWithProfile(val expertiseid: String, val expertisname: String, val profilecount: String,
                           val arr_circleobj: ArrayList<Expertise>)
