#!/usr/bin/env bash
# Run by pom.xml (generate-sources): unpacks the AARs that maven-dependency-plugin copied into
# target/aars/{main,test}, puts their classes on the class path, and runs aapt once over the app's and
# the libraries' resources to make target/resources.ap_ and the libraries' R classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
R=$T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes $R
res_dirs=() packages=()
for scope in main test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  for aar in $T/aars/$scope/*.aar; do
    [ $scope = test ] && [ -f "$T/aars/main/$(basename "$aar")" ] && continue
    dir=$T/aar/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d $dest -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF'
      done
      if [ -d "$dir/res" ]; then
        # aapt v1 knows neither AAPT2's <id name=".."/> nor android:lStar (API 31).
        find "$dir/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i -E \
          -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
          -e '/<attr name="android:lStar"\s*\/>/d' -e '/<item name="android:lStar">/d'
        find "$dir/res" -name '*.xml' -path '*color*' -print0 | xargs -0 -r sed -i -E 's# android:lStar="[^"]*"##g'
      fi
    fi
    [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  done
done
# public.xml pins the ids of the hand-written R.java, so the code's numeric ids stay what they are.
pub=$T/res-public/values
mkdir -p $pub
awk '/static final class/ { type=$5 } /public static int/ { gsub(/;/, ""); if (type == "style") gsub(/_/, ".", $4); printf "  <public type=\"%s\" name=\"%s\" id=\"0x%x\"/>\n", type, $4, $6 }' \
  src/main/java/org/zalvobex/app/R.java | sed '1i <resources>' | sed '$a </resources>' > $pub/public.xml
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res -S $T/res-public "${res_dirs[@]}" \
  -J $R --extra-packages "$extra" -F $T/resources.ap_
rm -f $R/org/zalvobex/app/R.java
# androidx.core's bytecode reads ColorStateListItem_android_lStar, which went with the attribute above.
core=$R/androidx/core/R.java
grep -q ColorStateListItem_android_lStar $core || sed -i -E \
  's/^(\s*)public static (final )?int ColorStateListItem_lStar=([^;]+);/&\n\1public static \2int ColorStateListItem_android_lStar=\3;/' $core
