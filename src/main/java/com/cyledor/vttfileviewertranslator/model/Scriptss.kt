package com.cyledor.vttfileviewertranslator.model

/**
 * One cue of a subtitle file: its text, and its start and end times as written in the file.
 */
class Scriptss(var text: String, var startTime: String, var endTime: String)
