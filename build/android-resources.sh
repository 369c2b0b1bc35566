#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks the AARs that the dependency plugin copied,
# puts their classes in target/classes (test-only ones in target/test-classes), and has Debian's
# aapt compile the app's resources with theirs into R.java and target/resources.ap_.
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
res=(-S src/main/res)
packages=()
for a in $t/aar-main/*.aar $t/aar-test/*.aar; do
    name=$(basename "$a" .aar)
    out=$t/classes
    if [ "$(dirname "$a")" = $t/aar-test ]; then
        [ -f $t/aar-main/"$name".aar ] && continue
        out=$t/test-classes
    fi
    d=$t/aar/$name
    rm -rf "$d"
    unzip -qo "$a" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d $out -x 'META-INF/*' 2>/dev/null; fi
    done
    [ $out = $t/classes ] || continue
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.ap_
