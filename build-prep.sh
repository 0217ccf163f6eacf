#!/usr/bin/env bash
# generate-sources step. In: AARs copied to target/aar (compile+runtime) and target/aar-test (test).
# Out: target/src-main (src/main/java less left-out.txt), AAR classes in target/classes|test-classes,
#      target/generated-sources/app (R.java, kotlinx.android.synthetic views), target/resources.ap_
set -euo pipefail; shopt -s nullglob; cd "$(dirname "$0")"
ANDROID_ALL=$1 T=target FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk} # API 29
# 0. the sources that are in the build: src/main/java less the paths (files or folders) in left-out.txt
rm -rf $T/src-main; mkdir -p $T/src-main
(cd src/main/java && find . -type f | sed 's|^\./||') |
  awk 'NR==FNR { if ($1 !~ /^#/ && NF) { p = $1; sub(/^src\/main\/java\//, "", p); sub(/\/$/, "", p); out[p] }; next }
       { n = split($0, c, "/"); p = ""; keep = 1
         for (i = 1; i <= n; i++) { p = (i == 1) ? c[1] : p "/" c[i]; if (p in out) { keep = 0; break } }
         if (keep) print }' left-out.txt - > $T/src-main.list
tar -C src/main/java -cf - -T $T/src-main.list | tar -C $T/src-main -xf -
# 1. unpack AARs; classes.jar (+libs/*.jar) into the output dirs, which are on every class path
for a in $T/aar/*.aar $T/aar-test/*.aar; do rm -rf "${a%.aar}"; unzip -qo "$a" -d "${a%.aar}"; done
mkdir -p $T/classes $T/test-classes
for j in $T/aar/*/classes.jar $T/aar/*/libs/*.jar; do unzip -qo "$j" -d $T/classes; done
for j in $T/aar-test/*/classes.jar $T/aar-test/*/libs/*.jar; do unzip -qo "$j" -d $T/test-classes; done
# 2. rewrite aapt2-only syntax in library res so that aapt (v1) accepts it
find $T/aar -path '*/res/*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
  BEGIN { for $f (glob("target/aar/*/res/values*/*.xml")) { open H, "<", $f; local $/; $s = <H>;
          $m{$1} = $2 while $s =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g } }
  1 while s/\@macro\/([\w.]+)/$m{$1}/g;                                    # inline <macro>s
  s/\s*<macro name="[^"]+">[^<]*<\/macro>//g;
  s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;                # <id name=x/>
  s/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="$1"/g;         # format= on android:attr
  s/<dimen name="([^"]+)">([^<]*%)<\/dimen>/<item name="$1" type="dimen">$2<\/item>/g;  # 30% dimen
  s/"\@id\//"\@+id\//g if $ARGV !~ m{/res/values};'                        # forward @id refs
# 3. stub "android" package (id 0x01) with every public android.R.* resource of android-all that the
#    API-29 framework-res.apk lacks (android:lStar, @android:color/system_*, ...); ids from javap
S=$T/fw-stub
if [ ! -f $S.apk ]; then
  rm -rf $S; mkdir -p $S/res/values; echo '<manifest package="android"/>' > $S/AndroidManifest.xml
  aapt dump resources "$FW" 2>/dev/null | sed -n 's/^ *spec resource 0x[0-9a-f]* android:\([a-z]*\)\/\([^:]*\):.*/\1 \2/p' > $S/have
  javap -constants -cp "$ANDROID_ALL" $(unzip -Z1 "$ANDROID_ALL" | sed -n 's/^\(android\/R\$[a-z]*\)\.class$/\1/p' | tr / .) |
  awk -v S=$S 'NR==FNR { have[$1" "$2]; next }  /^public final class android.R\$/ { t = $4; sub(/.*\$/, "", t) }
    / static final int [A-Za-z0-9_]+ = / && t != "styleable" {
      n = $5; v = $7; sub(/;/, "", v); if (t == "style") gsub(/_/, ".", n); if ((t " " n) in have) next
      printf "<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", t, n, v > S "/pub"
      d = (t == "attr" || t == "style") ? "<" t " name=\"" n "\"/>" : (t == "id") ? "<item type=\"id\" name=\"" n "\"/>" \
        : (t == "color" || t == "drawable") ? "<item type=\"" t "\" name=\"" n "\">#0000</item>" \
        : (t == "dimen") ? "<dimen name=\"" n "\">0dp</dimen>" : (t == "array") ? "<array name=\"" n "\"/>" \
        : (t == "bool" || t == "integer") ? "<" t " name=\"" n "\">" (t == "bool" ? "false" : "0") "</" t ">" : "<item type=\"" t "\" name=\"" n "\">x</item>"
      print d > S "/defs" }' $S/have -
  { echo '<resources>'; cat $S/pub $S/defs; echo '</resources>'; } > $S/res/values/stub.xml
  aapt package -f -x -M $S/AndroidManifest.xml -S $S/res -F $S.apk
fi
# 4. R.java + resource apk; app res first (wins), library res as overlays
res=(-S src/main/res); pkgs=(); [ -d src/main/assets ] && res+=(-A src/main/assets)
for d in $T/aar/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res"); [ -d "$d/assets" ] && res+=(-A "$d/assets")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
G=$T/generated-sources/app; rm -rf $G; mkdir -p $G
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$FW" -I $S.apk \
  -J $G -F $T/resources.ap_ > $T/aapt.log 2>&1 || { grep -v '^ResourceType W' $T/aapt.log >&2; exit 1; }
# 5. library R classes = subclasses of the app R's nested classes (fields inherited)
APP=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1); RJ=$G/${APP//.//}/R.java
sed -i 's/public static final class/public static class/' $RJ
types=$(sed -n 's/^ *public static class \([a-z]*\) {.*/\1/p' $RJ)
# (plus the in-tree widget cn.meltavex.verifyedittext, whose code reads its own R)
for p in $(printf '%s\n' "${pkgs[@]}" cn.meltavex.verifyedittext | sort -u | grep -vx "$APP"); do
  mkdir -p $G/${p//.//}
  { echo "package $p; public final class R {"
    for t in $types; do echo "  public static final class $t extends $APP.R.$t {}"; done; echo "}"; } > $G/${p//.//}/R.java
done
# 6. kotlinx.android.synthetic (the compiler plugin has no Maven route): for each layout that a compiled
#    file imports, one file of Activity extension properties, one per view id, typed as in the layout
for l in $(grep -rhoE '^import kotlinx\.android\.synthetic\.main\.\w+' $T/src-main | sed 's/.*\.//' | sort -u); do
  x=src/main/res/layout/$l.xml; [ -f $x ] || { echo "synthetic: no layout $l" >&2; exit 1; }
  o=$G/kotlinx/android/synthetic/main/$l; mkdir -p $o
  perl -0ne 'BEGIN { print "package kotlinx.android.synthetic.main.'$l'\n\n" }
    while (/<([\w.]+)\b[^<>]*?android:id="\@\+id\/(\w+)"/g) { ($c, $i) = ($1, $2); next if $seen{$i}++;
      $c = "android.view.$c" if $c =~ /^(View|ViewStub|SurfaceView|TextureView)$/;
      $c = "android.webkit.$c" if $c eq "WebView"; $c = "android.widget.$c" if $c !~ /\./;
      $c = "android.view.View" if $c =~ /^android\.widget\.(include|merge|fragment)$/;
      print "val android.app.Activity.$i: $c get() = findViewById('"$APP"'.R.id.$i)\n" }' $x > $o/$l.kt
done
