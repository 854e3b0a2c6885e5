// Stand-in for ML Kit's RemoteModel: the base of downloadable models; names nothing itself.
package com.google.mlkit.common.model;

public abstract class RemoteModel {}
