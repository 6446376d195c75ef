package q.rorbin.verticaltablayout;

public final class R {
    public static final class attr {
		/**
		 * <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>", "<code>#<i>argb</i></code>",
         	"<code>#<i>rrggbb</i></code>", or "<code>#<i>aarrggbb</i></code>".</p>
		 */
        public static final int indicator_color = 0x7f0300bf;
        /**
		 * <p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
         	Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size),
         	in (inches), and mm (millimeters).</p>
		 */
        public static final int indicator_corners = 0x7f0300c0;
        /**
		 * <p>Standard gravity constant that a child can supply to its parent.
         	Defines how the child view should be positioned, both horizontally and vertically within its container.
         	Must be one or more (separated by '|') of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<colgroup align="left" />
<thead>
<tr>
<th>Constant</th>
<th>Value</th>
<th>Description</th>
</tr>
</thead>
<tbody>
<tr>
<td><code>left</code></td>
<td>0x03</td>
<td></td>
</tr>
<tr>
<td><code>right</code></td>
<td>0x05</td>
<td></td>
</tr>
</tbody>
</table>
		 */
        public static final int indicator_gravity = 0x7f0300c3;
        /**
		 * <p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
         	Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size),
         	in (inches), and mm (millimeters).</p>
		 */
        public static final int indicator_width = 0x7f0300c6;
        /**
		 * <p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
         	Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size),
         	in (inches), and mm (millimeters).</p>
		 */
        public static final int tab_height = 0x7f0301b7;
        /**
		 * <p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
         	Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size),
         	in (inches), and mm (millimeters).</p>
		 */
        public static final int tab_margin = 0x7f0301b8;
        /**
		 * <p>Must be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<colgroup align="left" />
<thead>
<tr>
<th>Constant</th>
<th>Value</th>
<th>Description</th>
</tr>
</thead>
<tbody>
<tr>
<td><code>fixed</code></td>
<td>0</td>
<td>No explanation</td>
</tr>
<tr>
<td><code>scrollable</code></td>
<td>1</td>
<td>No explanation</td>
</tr>
</tbody>
</table>
		 */
        public static final int tab_mode = 0x7f0301b9;
    }
    public static final class color {
        public static final int colorAccent = 0x7f050033;
        public static final int colorPrimary = 0x7f050034;
        public static final int colorPrimaryDark = 0x7f050035;
    }
    public static final class drawable {
        public static final int man_01_none = 0x7f07009c;
        public static final int man_01_pressed = 0x7f07009d;
        public static final int man_02_none = 0x7f07009e;
        public static final int man_02_pressed = 0x7f07009f;
        public static final int man_03_none = 0x7f0700a0;
        public static final int man_03_pressed = 0x7f0700a1;
        public static final int man_04_none = 0x7f0700a2;
        public static final int man_04_pressed = 0x7f0700a3;
    }
    public static final class id {
        public static final int fill = 0x7f080077;
        public static final int fixed = 0x7f08007e;
        public static final int left = 0x7f0800a6;
        public static final int right = 0x7f0800f8;
        public static final int scrollable = 0x7f080112;
    }
    public static final class layout {
        public static final int item_qtabview = 0x7f0a0054;
    }
    public static final class string {
        public static final int app_name = 0x7f0c001d;
    }
    public static final class styleable {
        /** Attributes that can be used with a VerticalTabLayout.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #VerticalTabLayout_indicator_color q.rorbin.verticaltablayout:indicator_color}</code></td><td></td></tr>
           <tr><td><code>{@link #VerticalTabLayout_indicator_corners q.rorbin.verticaltablayout:indicator_corners}</code></td><td></td></tr>
           <tr><td><code>{@link #VerticalTabLayout_indicator_gravity q.rorbin.verticaltablayout:indicator_gravity}</code></td><td></td></tr>
           <tr><td><code>{@link #VerticalTabLayout_indicator_width q.rorbin.verticaltablayout:indicator_width}</code></td><td></td></tr>
           <tr><td><code>{@link #VerticalTabLayout_tab_height q.rorbin.verticaltablayout:tab_height}</code></td><td></td></tr>
           <tr><td><code>{@link #VerticalTabLayout_tab_margin q.rorbin.verticaltablayout:tab_margin}</code></td><td></td></tr>
           <tr><td><code>{@link #VerticalTabLayout_tab_mode q.rorbin.verticaltablayout:tab_mode}</code></td><td></td></tr>
           </table>
           @see #VerticalTabLayout_indicator_color
           @see #VerticalTabLayout_indicator_corners
           @see #VerticalTabLayout_indicator_gravity
           @see #VerticalTabLayout_indicator_width
           @see #VerticalTabLayout_tab_height
           @see #VerticalTabLayout_tab_margin
           @see #VerticalTabLayout_tab_mode
         */
        public static final int[] VerticalTabLayout = {
            0x7f0300bf, 0x7f0300c0, 0x7f0300c3, 0x7f0300c6,
            0x7f0301b7, 0x7f0301b8, 0x7f0301b9
        };
        /**
          <p>This symbol is the offset where the {@link q.rorbin.verticaltablayout.R.attr#indicator_color}
          attribute's value can be found in the {@link #VerticalTabLayout} array.


          <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>", "<code>#<i>argb</i></code>",
          "<code>#<i>rrggbb</i></code>", or "<code>#<i>aarrggbb</i></code>".</p>
          @attr name q.rorbin.verticaltablayout:indicator_color
        */
        public static final int VerticalTabLayout_indicator_color = 0;
        /**
          <p>This symbol is the offset where the {@link q.rorbin.verticaltablayout.R.attr#indicator_corners}
          attribute's value can be found in the {@link #VerticalTabLayout} array.


          <p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
          Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size),
          in (inches), and mm (millimeters).</p>
          @attr name q.rorbin.verticaltablayout:indicator_corners
        */
        public static final int VerticalTabLayout_indicator_corners = 1;
        /**
          <p>This symbol is the offset where the {@link q.rorbin.verticaltablayout.R.attr#indicator_gravity}
          attribute's value can be found in the {@link #VerticalTabLayout} array.


          <p>Standard gravity constant that a child can supply to its parent.
          Defines how the child view should be positioned, both horizontally and vertically within its container.
          Must be one or more (separated by '|') of the following constant values.</p>
          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <colgroup align="left" />
          <thead>
          <tr>
          <th>Constant</th>
          <th>Value</th>
          <th>Description</th>
          </tr>
          </thead>
          <tbody>
          <tr>
          <td><code>left</code></td>
          <td>0x03</td>
          <td></td>
          </tr>
          <tr>
          <td><code>right</code></td>
          <td>0x05</td>
          <td></td>
          </tr>
          </tbody>
          </table>
          @attr name q.rorbin.verticaltablayout:indicator_gravity
        */
        public static final int VerticalTabLayout_indicator_gravity = 2;
        /**
          <p>This symbol is the offset where the {@link q.rorbin.verticaltablayout.R.attr#indicator_width}
          attribute's value can be found in the {@link #VerticalTabLayout} array.


          <p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
          Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size),
          in (inches), and mm (millimeters).</p>
          @attr name q.rorbin.verticaltablayout:indicator_width
        */
        public static final int VerticalTabLayout_indicator_width = 3;
        /**
          <p>This symbol is the offset where the {@link q.rorbin.verticaltablayout.R.attr#tab_height}
          attribute's value can be found in the {@link #VerticalTabLayout} array.


          <p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
          Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size),
          in (inches), and mm (millimeters).</p>
          @attr name q.rorbin.verticaltablayout:tab_height
        */
        public static final int VerticalTabLayout_tab_height = 4;
        /**
          <p>This symbol is the offset where the {@link q.rorbin.verticaltablayout.R.attr#tab_margin}
          attribute's value can be found in the {@link #VerticalTabLayout} array.


          <p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
          Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size),
          in (inches), and mm (millimeters).</p>
          @attr name q.rorbin.verticaltablayout:tab_margin
        */
        public static final int VerticalTabLayout_tab_margin = 5;
        /**
          <p>This symbol is the offset where the {@link q.rorbin.verticaltablayout.R.attr#tab_mode}
          attribute's value can be found in the {@link #VerticalTabLayout} array.


          <p>Must be one of the following constant values.</p>
          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <colgroup align="left" />
          <thead>
          <tr>
          <th>Constant</th>
          <th>Value</th>
          <th>Description</th>
          </tr>
          </thead>
          <tbody>
          <tr>
          <td><code>fixed</code></td>
          <td>0</td>
          <td>No explanation</td>
          </tr>
          <tr>
          <td><code>scrollable</code></td>
          <td>1</td>
          <td>No explanation</td>
          </tr>
          </tbody>
          </table>
          @attr name q.rorbin.verticaltablayout:tab_mode
        */
        public static final int VerticalTabLayout_tab_mode = 6;
    };
}
