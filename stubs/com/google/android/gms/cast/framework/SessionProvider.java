// Stand-in for the Cast SDK's SessionProvider: a source of extra session kinds, named only in the
// OptionsProvider signature here.
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
