package app.util2;

import java.util.List;

/**
 * Binds the type argument to List<String> and declares no members.
 */
public final class StringListToken extends b.f.d.d0.a_2<List<String>> {

}
